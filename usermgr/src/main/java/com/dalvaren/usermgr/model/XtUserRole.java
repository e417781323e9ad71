/*
 * Links one XtUser to one XtRole as a bean whose identity is roleUserId, not the pair it links.
 * Its two-argument constructor sets both ends and leaves the id null.
 */
package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class XtUserRole extends BaseObject implements Serializable {

    // Fields   

	private static final long serialVersionUID = -8702841370086205403L;
	private String roleUserId;
    private XtUser xtUser;
    private XtRole xtRole;

    // Constructors

    /** default constructor */
    public XtUserRole() {
    }
    
    /** full constructor */
    public XtUserRole(XtUser xtUser, XtRole xtRole) {
        this.xtUser = xtUser;
        this.xtRole = xtRole;
    }

   
    // Property accessors
   
    public String getRoleUserId() {
        return this.roleUserId;
    }
    
    public void setRoleUserId(String roleUserId) {
        this.roleUserId = roleUserId;
    }
    
    public XtUser getXtUser() {
        return this.xtUser;
    }
    
    public void setXtUser(XtUser xtUser) {
        this.xtUser = xtUser;
    }
    
    public XtRole getXtRole() {
        return this.xtRole;
    }
    
    public void setXtRole(XtRole xtRole) {
        this.xtRole = xtRole;
    }
    public String toString() {
 	   return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE).append(
 	    		"roleUserId", this.roleUserId).toString();
 	}

 	public boolean equals(Object other) {
 		if ( (this == other ) ) return true;
 		 if ( !(other instanceof XtUserRole) ) return false;
 		 XtUserRole castOther = ( XtUserRole ) other; 
 		 
 		 Object objId = castOther.getRoleUserId();
 		// Two links joining the same user and role but carrying different ids are unequal, while
 		// two links with null ids are equal even if they join different users.
 		return  this.roleUserId!=null?this.roleUserId.equals(objId):objId==null;
 	}
 	public int hashCode() {
 		// A null id hashes to 0, so every unsaved link lands in one HashSet bucket and counts as a
 		// single element.
 		return this.roleUserId!=null? this.roleUserId.hashCode(): 0;
 		
 	}

}
