package com.dalvaren.usermgr.webapp.form;

import com.dalvaren.base.webapp.form.BaseForm;
import com.dalvaren.usermgr.model.XtOrganization;

import java.util.HashSet;
import java.util.Set;

/**
 * Form bean for editing one organization. It holds the organization's contact fields, its
 * XtOrganization object and sets of related records.
 */
public class XtOrganizationForm extends BaseForm {
    
	private static final long serialVersionUID = 157138691094124449L;


	// Fields 
	protected String orgId;
	protected XtOrganization xtOrganization;
	protected String orgTel;
    protected String orgName;
    protected String orgFax;
    protected String orgPostcode;
    protected String orgEmail;
    protected String orgAddress;
    protected String orgWebsite;
    protected String orgNote;
    protected String orgTypeId;
    protected String orgCode;
    /**
     * Defaults to false rather than null. The setter still accepts null.
     */
    private Boolean orgIsInvalid   = false;
    /**
     * This is kept apart from orgId. This class never copies one into the other.
     */
    private String selectedOrgId;
    


	   
    /**
     * These sets are transient, so Java serialization skips them. A deserialized instance has them
     * null, not empty, because field initializers do not run during deserialization.
     */
    protected transient Set xtUsers = new HashSet(0);
   
    protected transient Set xtMenus = new HashSet(0);
   
    protected transient Set xtRoles = new HashSet(0);
   
    protected transient Set xtPowerplants = new HashSet(0);
    
    protected transient Set xtOrganizations = new HashSet(0);
    
    protected transient Set xtDepartments = new HashSet(0);
    
    protected transient Set xtInstallcodes = new HashSet(0);


    // Constructors

    /** default constructor */
    public XtOrganizationForm() {
    	// Needed because getXtOrganization dereferences the object. A null here would throw on the
    	// first call.
    	xtOrganization = new XtOrganization();
    }
	
    
	/**
	 * @return the xtDepartments
	 */
	public Set getXtDepartments() {
		return xtDepartments;
	}



	/**
	 * @param xtDepartments the xtDepartments to set
	 */
	public void setXtDepartments(Set xtDepartments) {
		this.xtDepartments = xtDepartments;
	}



	/**
	 * @return the xtMenus
	 */
	public Set getXtMenus() {
		return xtMenus;
	}



	/**
	 * @param xtMenus the xtMenus to set
	 */
	public void setXtMenus(Set xtMenus) {
		this.xtMenus = xtMenus;
	}



	/**
	 * @return the xtOrganizations
	 */
	public Set getXtOrganizations() {
		return xtOrganizations;
	}



	/**
	 * @param xtOrganizations the xtOrganizations to set
	 */
	public void setXtOrganizations(Set xtOrganizations) {
		this.xtOrganizations = xtOrganizations;
	}



	/**
	 * @return the xtPowerplants
	 */
	public Set getXtPowerplants() {
		return xtPowerplants;
	}



	/**
	 * @param xtPowerplants the xtPowerplants to set
	 */
	public void setXtPowerplants(Set xtPowerplants) {
		this.xtPowerplants = xtPowerplants;
	}



	/**
	 * @return the xtRoles
	 */
	public Set getXtRoles() {
		return xtRoles;
	}



	/**
	 * @param xtRoles the xtRoles to set
	 */
	public void setXtRoles(Set xtRoles) {
		this.xtRoles = xtRoles;
	}



	/**
	 * @return the xtUsers
	 */
	public Set getXtUsers() {
		return xtUsers;
	}



	/**
	 * @param xtUsers the xtUsers to set
	 */
	public void setXtUsers(Set xtUsers) {
		this.xtUsers = xtUsers;
	}



	/**
	 * @return the orgAddress
	 */
	public String getOrgAddress() {
		return orgAddress;
	}



	/**
	 * @param orgAddress the orgAddress to set
	 */
	public void setOrgAddress(String orgAddress) {
		this.orgAddress = orgAddress;
	}



	/**
	 * @return the orgEmail
	 */
	public String getOrgEmail() {
		return orgEmail;
	}



	/**
	 * @param orgEmail the orgEmail to set
	 */
	public void setOrgEmail(String orgEmail) {
		this.orgEmail = orgEmail;
	}



	/**
	 * @return the orgFax
	 */
	public String getOrgFax() {
		return orgFax;
	}



	/**
	 * @param orgFax the orgFax to set
	 */
	public void setOrgFax(String orgFax) {
		this.orgFax = orgFax;
	}



	/**
	 * @return the orgId
	 */
	public String getOrgId() {
		return orgId;
	}



	/**
	 * @param orgId the orgId to set
	 */
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}



	/**
	 * @return the orgName
	 */
	public String getOrgName() {
		return orgName;
	}



	/**
	 * @param orgName the orgName to set
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}



	/**
	 * @return the orgNote
	 */
	public String getOrgNote() {
		return orgNote;
	}



	/**
	 * @param orgNote the orgNote to set
	 */
	public void setOrgNote(String orgNote) {
		this.orgNote = orgNote;
	}



	/**
	 * @return the orgTypeId
	 */
	public String getOrgTypeId() {
		return orgTypeId;
	}



	/**
	 * @param orgTypeId the orgTypeId to set
	 */
	public void setOrgTypeId(String orgTypeId) {
		this.orgTypeId = orgTypeId;
	}



	/**
	 * @return the orgCode
	 */
	public String getOrgCode() {
		return orgCode;
	}



	/**
	 * @param orgCode the orgCode to set
	 */
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}



	/**
	 * @return the orgIsInvalid
	 */
	public Boolean getOrgIsInvalid() {
		return orgIsInvalid;
	}



	/**
	 * @param orgIsInvalid the orgIsInvalid to set
	 */
	public void setOrgIsInvalid(Boolean orgIsInvalid) {
		this.orgIsInvalid = orgIsInvalid;
	}



	/**
	 * @return the orgPostcode
	 */
	public String getOrgPostcode() {
		return orgPostcode;
	}



	/**
	 * @param orgPostcode the orgPostcode to set
	 */
	public void setOrgPostcode(String orgPostcode) {
		this.orgPostcode = orgPostcode;
	}



	/**
	 * @return the orgTel
	 */
	public String getOrgTel() {
		return orgTel;
	}



	/**
	 * @param orgTel the orgTel to set
	 */
	public void setOrgTel(String orgTel) {
		this.orgTel = orgTel;
	}



	/**
	 * @return the orgWebsite
	 */
	public String getOrgWebsite() {
		return orgWebsite;
	}



	/**
	 * @param orgWebsite the orgWebsite to set
	 */
	public void setOrgWebsite(String orgWebsite) {
		this.orgWebsite = orgWebsite;
	}


	/**
	 * @return the xtOrganization
	 */
	public XtOrganization getXtOrganization() {
		// Turns an empty orgId into null, so a blank submitted id is passed on as null instead of
		// "". This changes the held object itself, not a copy. Only the exact empty string is
		// replaced: "" becomes null, while " " is kept. The call throws NullPointerException if
		// setXtOrganization was given null.
		if ((xtOrganization.getOrgId()!=null)&&(xtOrganization.getOrgId().equals("")))
			xtOrganization.setOrgId(null);
		return xtOrganization;
	}
	/**
	 * @param xtOrganization the xtOrganization to set
	 */
	public void setXtOrganization(XtOrganization xtOrganization) {
		this.xtOrganization = xtOrganization;
	}
	public String getSelectedOrgId() {
		return selectedOrgId;
	}
	public void setSelectedOrgId(String selectedOrgId) {
		this.selectedOrgId = selectedOrgId;
	}
	

}
