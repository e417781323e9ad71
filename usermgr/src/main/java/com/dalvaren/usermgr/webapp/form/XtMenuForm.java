package com.dalvaren.usermgr.webapp.form;

import com.dalvaren.base.webapp.form.BaseForm;
import com.dalvaren.usermgr.model.XtMenu;
import com.dalvaren.usermgr.model.XtResource;

import java.util.HashSet;
import java.util.Set;

/**
 * Form bean for editing one menu entry. It holds the entry's display fields, its related XtMenu
 * and XtResource, and a set of menus.
 */
public class XtMenuForm extends BaseForm {
    
	private static final long serialVersionUID = 606681634016263452L;
	// Fields    

     private String menuId;
     
     /**
      * This is kept apart from menuId. This class never copies one into the other.
      */
     private String selectedMenuId;
     
     private XtMenu xtMenu;
     private XtResource xtResource;
     private String menuName;
     private String menuHint;
     private String menuDesc;
     /**
      * The icon path and icon name are stored as separate fields, and so are their "open"
      * variants. Nothing here joins a path to a name.
      */
     private String menuIconPath;
     private String menuIcon;
     private String menuIconPathOpen;
     private String menuIconOpen;
     /**
      * These flags default to false rather than null. The setters accept null, so a caller that
      * unboxes them can throw after a null is set.
      */
     private Boolean menuActive = false; 
     private Boolean menuLeaf = false;
     /**
      * This has no default and stays null until set, so unboxing it before then throws
      * NullPointerException.
      */
     private Integer menuOrder;
     
     private Boolean menuIsNewWindowOpen = false;
     
     /**
      * Starts empty rather than null.
      */
     private Set xtMenus = new HashSet(0);

	// Constructors

    /** default constructor */
    public XtMenuForm() {
    	 // Both nested objects exist from construction, so their getters return non-null until a
    	 // setter replaces them.
    	 xtMenu = new XtMenu();
    	 xtResource = new XtResource();
    }
    

    
  
	/**
	 * @return the selectedMenuId
	 */
	public String getSelectedMenuId() {
		return selectedMenuId;
	}



	/**
	 * @param selectedMenuId the selectedMenuId to set
	 */
	public void setSelectedMenuId(String selectedMenuId) {
		this.selectedMenuId = selectedMenuId;
	}



	/**
	 * @return the menuDesc
	 */
	public String getMenuDesc() {
		return menuDesc;
	}

	/**
	 * @param menuDesc the menuDesc to set
	 */
	public void setMenuDesc(String menuDesc) {
		this.menuDesc = menuDesc;
	}

	/**
	 * @return the menuHint
	 */
	public String getMenuHint() {
		return menuHint;
	}

	/**
	 * @param menuHint the menuHint to set
	 */
	public void setMenuHint(String menuHint) {
		this.menuHint = menuHint;
	}

	/**
	 * @return the menuIcon
	 */
	public String getMenuIcon() {
		return menuIcon;
	}

	/**
	 * @param menuIcon the menuIcon to set
	 */
	public void setMenuIcon(String menuIcon) {
		this.menuIcon = menuIcon;
	}

	/**
	 * @return the menuIconOpen
	 */
	public String getMenuIconOpen() {
		return menuIconOpen;
	}

	/**
	 * @param menuIconOpen the menuIconOpen to set
	 */
	public void setMenuIconOpen(String menuIconOpen) {
		this.menuIconOpen = menuIconOpen;
	}

	
	public String getMenuIconPath() {
		return menuIconPath;
	}

	public void setMenuIconPath(String menuIconPath) {
		this.menuIconPath = menuIconPath;
	}

	public String getMenuIconPathOpen() {
		return menuIconPathOpen;
	}

	public void setMenuIconPathOpen(String menuIconPathOpen) {
		this.menuIconPathOpen = menuIconPathOpen;
	}

	/**
	 * @return the menuId
	 */
	public String getMenuId() {
		return menuId;
	}

	/**
	 * @param menuId the menuId to set
	 */
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	/**
	 * @return the menuName
	 */
	public String getMenuName() {
		return menuName;
	}

	/**
	 * @param menuName the menuName to set
	 */
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	/**
	 * @return the menuOrder
	 */
	public Integer getMenuOrder() {
		return menuOrder;
	}

	/**
	 * @param menuOrder the menuOrder to set
	 */
	public void setMenuOrder(Integer menuOrder) {
		this.menuOrder = menuOrder;
	}

	/**
	 * @return the xtMenu
	 */
	public XtMenu getXtMenu() {
		return xtMenu;
	}

	/**
	 * @param xtMenu the xtMenu to set
	 */
	public void setXtMenu(XtMenu xtMenu) {
		this.xtMenu = xtMenu;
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
	 * @return the xtResource
	 */
	public XtResource getXtResource() {
		return xtResource;
	}

	/**
	 * @param xtResource the xtResource to set
	 */
	public void setXtResource(XtResource xtResource) {
		this.xtResource = xtResource;
	}


	public Boolean getMenuActive() {
		return menuActive;
	}


	public void setMenuActive(Boolean menuActive) {
		this.menuActive = menuActive;
	}


	public Boolean getMenuLeaf() {
		return menuLeaf;
	}


	public void setMenuLeaf(Boolean menuLeaf) {
		this.menuLeaf = menuLeaf;
	}



	public Boolean getMenuIsNewWindowOpen() {
		return menuIsNewWindowOpen;
	}



	public void setMenuIsNewWindowOpen(Boolean menuIsNewWindowOpen) {
		this.menuIsNewWindowOpen = menuIsNewWindowOpen;
	}
	

}
