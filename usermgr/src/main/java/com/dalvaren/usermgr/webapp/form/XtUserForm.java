/*
 * Holds a user-definition form in a mutable bean: user details, a password and its confirmation, a
 * previous user id, organization, resource and department objects, related sets, and group and
 * chief-menu values. Most accessors only read or replace a field. The password end date is the
 * exception. It is kept both as a Date and as display text. The setter keeps the two in step, and
 * the getter parses the text with DateUtil's pattern, so the text decides what is returned.
 */
package com.dalvaren.usermgr.webapp.form;

import com.dalvaren.base.util.DateUtil;
import com.dalvaren.base.webapp.form.BaseForm;
import com.dalvaren.usermgr.model.XtDept;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtResource;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.beanutils.ConversionException;

/**
 * 用户定义表form
 *
 */
public class XtUserForm extends BaseForm {

	private static final long serialVersionUID = 9156180617787810137L;
	/**
	 * Protected, so subclasses can write these fields directly; writing userPswEndDate that way
	 * skips its setter and leaves userPswEndDateDisplay unchanged.
	 */
	protected String userId;
	/**
	 * Kept apart from userId, and neither setter touches the other field.
	 */
	protected String oldUserId;
	protected XtOrganization xtOrganization;
	protected XtResource xtResource;
	protected XtDept xtDept;
	protected String userName;
    protected String userEmail;
    protected String userPassword;
    /**
     * Only stored; the form never compares it with userPassword.
     */
    protected String confirmUserPassword;
    protected String userAddr;
    protected String userTel;
    protected String userMobile;
    protected String userFax;
    /**
     * Both flags start as Boolean.FALSE, so reading one before it is set yields false.
     */
    protected Boolean userInvalid = false;
    protected Boolean userPswInvalid = false;
    protected Date userPswEndDate;
    /**
     * Text form of the end date that getUserPswEndDate() parses, so it must follow
     * DateUtil.getDatePattern() to be read back.
     */
    protected String userPswEndDateDisplay;
    protected String userNote;
    


	protected Set xtOperationlogs = new HashSet(0);
    protected Set xtFavorites = new HashSet(0);
    protected Set xtUserRoles = new HashSet(0);
    
    private String groupId;
    private String groupName;
    private String chiefMenuId;
	private String chiefMenuName;

	
	public String getChiefMenuId() {
		return chiefMenuId;
	}
	public void setChiefMenuId(String chiefMenuId) {
		this.chiefMenuId = chiefMenuId;
	}
	public String getChiefMenuName() {
		return chiefMenuName;
	}
	public void setChiefMenuName(String chiefMenuName) {
		this.chiefMenuName = chiefMenuName;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	

    public XtUserForm(){
    	// Nested objects are built here so their getters are non-null right after construction.
    	xtOrganization=new XtOrganization();
    	xtResource=new XtResource();
    	xtDept=new XtDept();
    }

	public void reset() {     
	}

   
    /*** default getters and setters ***************************************************/
	public String getUserAddr() {
		return userAddr;
	}
	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public String getUserFax() {
		return userFax;
	}
	public void setUserFax(String userFax) {
		this.userFax = userFax;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public Boolean getUserInvalid() {
		return userInvalid;
	}
	public void setUserInvalid(Boolean userInvalid) {
		this.userInvalid = userInvalid;
	}
	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserNote() {
		return userNote;
	}
	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	// The display text decides the value; an unparsable text falls back to the stored date.
	public Date getUserPswEndDate() {
		// Null, empty or all-blank text returns null even when userPswEndDate holds a date, for
		// example after setUserPswEndDateDisplay("  ").
		if(userPswEndDateDisplay!=null&&!userPswEndDateDisplay.trim().equals("")){
			DateFormat df=new SimpleDateFormat(DateUtil.getDatePattern());
			Date date=this.userPswEndDate;
			try {
				// parse reads from the start of the text and ignores trailing characters after a
				// valid date; with DateFormat's default lenient mode, out-of-range parts such as a
				// thirteenth month roll over into the next year.
				date=df.parse(this.userPswEndDateDisplay);
			} catch (ParseException e) {
				// The failure is only printed, and no exception reaches the caller.
				e.printStackTrace();
			}
			
			// The parsed date is returned but not stored, so the userPswEndDate field keeps its
			// old value.
			return date;
		}
		
		return null;
	}
	public void setUserPswEndDate(Date userPswEndDate) {
		this.userPswEndDate = userPswEndDate;
		// Cleared first so that passing null leaves no stale text, and the getter then returns
		// null.
		this.userPswEndDateDisplay=null;
		if(userPswEndDate!=null){
			DateFormat df=new SimpleDateFormat(DateUtil.getDatePattern());
			try {
				// Round trip: if the pattern holds only year, month and day, a date with a time of
				// day is shown without it, and the getter later returns that day at midnight.
				this.userPswEndDateDisplay=df.format(userPswEndDate);
			} catch (Exception e) {
				e.printStackTrace();
	            // Any formatting failure surfaces as the unchecked ConversionException, with the
	            // display text still null from the earlier reset.
	            throw new ConversionException("Error converting Date to String");
			}
		}
	}
	public String getUserTel() {
		return userTel;
	}
	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}
	public XtDept getXtDept() {
		return xtDept;
	}
	public void setXtDept(XtDept xtDept) {
		this.xtDept = xtDept;
	}
    
    public Set getXtFavorites() {
        return this.xtFavorites;
    }
    
    public void setXtFavorites(Set xtFavorites) {
        this.xtFavorites = xtFavorites;
    }

    public Set getXtOperationlogs() {
        return this.xtOperationlogs;
    }
    
    public void setXtOperationlogs(Set xtOperationlogs) {
        this.xtOperationlogs = xtOperationlogs;
    }

	public XtOrganization getXtOrganization() {
		return xtOrganization;
	}
	public void setXtOrganization(XtOrganization xtOrganization) {
		this.xtOrganization = xtOrganization;
	}
    
   	public XtResource getXtResource() {
		return xtResource;
	}
	public void setXtResource(XtResource xtResource) {
		this.xtResource = xtResource;
	}
	
	public Set getXtUserRoles() {
        return this.xtUserRoles;
    }
    
    public void setXtUserRoles(Set xtUserRoles) {
        this.xtUserRoles = xtUserRoles;
    }
    
	public String getConfirmUserPassword() {
		return confirmUserPassword;
	}
	public void setConfirmUserPassword(String confirmUserPassword) {
		this.confirmUserPassword = confirmUserPassword;
	}
	
	public Boolean getUserPswInvalid() {
		return userPswInvalid;
	}
	public void setUserPswInvalid(Boolean userPswInvalid) {
		this.userPswInvalid = userPswInvalid;
	}
	public String getOldUserId() {
		return oldUserId;
	}
	public void setOldUserId(String oldUserId) {
		this.oldUserId = oldUserId;
	}
	public String getUserPswEndDateDisplay() {
		return userPswEndDateDisplay;
	}
	/**
	 * Sets only the text and does not update userPswEndDate, yet getUserPswEndDate() will parse
	 * this text.
	 */
	public void setUserPswEndDateDisplay(String userPswEndDateDisplay) {
		this.userPswEndDateDisplay = userPswEndDateDisplay;
	} 

}
