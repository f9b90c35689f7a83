package com.prinerel.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.sql.SQLException;

import org.junit.Test;

import com.prinerel.stubs.FabricNode;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.TestDb;

/** TestFabric and IRDal over jdbc:mysql:fabric:// connections, with the Fabric stand-in. */
public class TestFabricTest {
  /**
   * The port and the fabric password are the only parts that vary; MySQL logs in as root with an
   * empty password, and SSL is off.
   */
  static String fabricUrl(int port, String password) {
    return "jdbc:mysql:fabric://127.0.0.1:" + port + "/backend_fabric_test?fabricUsername=admin&fabricPassword=" + password
        + "&fabricServerGroup=backend&user=root&password=&useSSL=false";
  }

  @Test
  public void insertsRowsThroughTheFabricGroup() throws Exception {
    String direct = TestDb.fresh("backend_fabric_test");
    FabricNode node = new FabricNode(0, "backend", "127.0.0.1:3306", "admin", "s3cret");
    try {
      TestFabric.main(new String[] { fabricUrl(node.port(), "s3cret") });
      // The three inserted rows are read back while the Fabric node is still running.
      assertEquals(3, new IRDal().read("select n from t_binit").rows.size());
    } finally {
      node.stop();
    }
    // Once the node has stopped, the direct URL still reaches the same table; ordered by n, the
    // third row holds 7.
    IRDataTable dt = new IRDal().setConnStr(direct).read("select n from t_binit order by n");
    assertEquals(Integer.valueOf(7), dt.rows.get(2).getInt("n"));
  }

  @Test
  public void noFabricNodeIsAnSQLException() throws Exception {
    // Binding to port 0 picks a free port, and closing the socket leaves that port with nothing
    // listening on it.
    ServerSocket s = new ServerSocket(0);
    int closed = s.getLocalPort();
    s.close();
    try {
      new IRDal().setConnStr(fabricUrl(closed, "s3cret")).write("insert into t_binit values (?)", 1);
      fail();
    } catch (SQLException e) {
      assertEquals("Unable to establish connection to the Fabric server", e.getMessage());
    }
  }
}
