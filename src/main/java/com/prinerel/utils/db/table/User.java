/*
 * Looks up a user by email within an organisation by joining t_user with t_user_org_rel, and maps
 * the matching row onto a User object.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;

public class User {

    public int userId;
    public String emailId;
    public String firstName;
    public String lastName;
    public boolean active;


    /**
     * Returns the first matching row, or null when the email has no link to orgId; any further
     * matching rows are ignored.
     */
    public static User getUser(String emailId, int orgId) throws SQLException {
        String qry = "select * from t_user u inner join t_user_org_rel r "
                + " on r.userId = u.userId where u.emailId=? and r.orgId=?";
        Object params[] = new Object[]{emailId, orgId};
        IRDataTable dt = new IRDal().read(qry, params);
        if (dt.rows.size() > 0) {
            return getObjFromDataRow(dt.rows.get(0));
        } else {
            return null;
        }
    }

    /**
     * Reads the five columns by name, so the row must contain userId, emailId, firstName, lastName
     * and active.
     */
    public static User getObjFromDataRow(IRRow r) {
        User obj = new User();
        obj.userId = r.getInt("userId");
        obj.emailId = r.getString("emailId");
        obj.firstName = r.getString("firstName");
        obj.lastName = r.getString("lastName");
        obj.active = r.getBoolean("active");
        return obj;
    }
}
