/*
 * Sets IRDal's default connection string, builds an IRDal, runs one insert through its write
 * method, and prints success if no exception escapes.
 */
package com.prinerel.test;

import com.prinerel.utils.db.IRDal;

public class TestFabric {

	public static void main(String[] args) throws Exception {
		
		String connStr = "jdbc:mysql:fabric://db-host.example:32274/brandmanagement?fabricUsername=admin&fabricPassword=<FABRIC_PASSWORD>&fabricServerGroup=prinerel&user=root&password=<DB_PASSWORD>&useUnicode=true&characterEncoding=UTF-8";
		// The first argument, when given, is the connection string to use instead.
		if (args.length > 0)
			connStr = args[0];
		IRDal.DefaultConnStr = connStr;	
		IRDal dal = new IRDal();		
		dal.write("insert into t_binit values (1),(6),(7);");
		System.out.println("success");
	}

}
