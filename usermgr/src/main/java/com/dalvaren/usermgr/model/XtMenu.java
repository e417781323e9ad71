/*
 * Holds one node of a navigation menu tree: its parent menu, the resource it points to, display
 * text, icons for the closed and open states, a sort position and several flags. Children sit in
 * xtMenus. compareTo ranks menus by menuOrder, so a sort of sibling menus follows that number.
 * Only menuId counts for equality and hashing.
 */
package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 导航托树 XtMenu entity.
 */

public class XtMenu extends BaseObject implements Serializable,
		Comparable {
	private static final long serialVersionUID = -2671796341902162161L;
	// Fields

	private String menuId;

	/**
	 * Parent node; xtMenus holds this node's children.
	 */
	private XtMenu xtMenu;

	/**
	 * Resource tied to this menu, the same type that XtPermAssign links to roles.
	 */
	private XtResource xtResource;

	// 菜单名称
	private String menuName;

	// 菜单提示文字
	private String menuHint;

	// 菜单描述
	private String menuDesc;

	// 菜单图标地址PATH
	private String menuIconPath;

	// 菜单图标名称
	private String menuIcon;

	// 菜单展开后的打开图标地址path
	private String menuIconPathOpen;

	// 菜单展开后的打开图标名称
	private String menuIconOpen;

	// 菜单前后顺序
	private Integer menuOrder;

	// 是否为选中的菜单
	private Boolean menuActive;

	// 是否为叶子节点
	private Boolean menuLeaf;

	// 菜单是否新窗口打开
	private Boolean menuIsNewWindowOpen;

	// 能否挂链接
	private boolean canLink = false;

	/**
	 * Children start as an empty set; setXtMenus replaces the whole set.
	 */
	private Set xtMenus = new HashSet(0);

	// Constructors

	/** default constructor */
	public XtMenu() {
	}

	// Property accessors

	public String getMenuId() {
		return this.menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public XtMenu getXtMenu() {
		return this.xtMenu;
	}

	public void setXtMenu(XtMenu xtMenu) {
		this.xtMenu = xtMenu;
	}

	public XtResource getXtResource() {
		return this.xtResource;
	}

	public void setXtResource(XtResource xtResource) {
		this.xtResource = xtResource;
	}

	public String getMenuName() {
		return this.menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuHint() {
		return this.menuHint;
	}

	public void setMenuHint(String menuHint) {
		this.menuHint = menuHint;
	}

	public String getMenuDesc() {
		return this.menuDesc;
	}

	public void setMenuDesc(String menuDesc) {
		this.menuDesc = menuDesc;
	}

	public String getMenuIconPath() {
		return this.menuIconPath;
	}

	public void setMenuIconPath(String menuIconPath) {
		this.menuIconPath = menuIconPath;
	}

	public String getMenuIcon() {
		return this.menuIcon;
	}

	public void setMenuIcon(String menuIcon) {
		this.menuIcon = menuIcon;
	}

	public String getMenuIconPathOpen() {
		return this.menuIconPathOpen;
	}

	public void setMenuIconPathOpen(String menuIconPathOpen) {
		this.menuIconPathOpen = menuIconPathOpen;
	}

	public String getMenuIconOpen() {
		return this.menuIconOpen;
	}

	public void setMenuIconOpen(String menuIconOpen) {
		this.menuIconOpen = menuIconOpen;
	}

	public Integer getMenuOrder() {
		return this.menuOrder;
	}

	public void setMenuOrder(Integer menuOrder) {
		this.menuOrder = menuOrder;
	}

	public Set getXtMenus() {
		return this.xtMenus;
	}

	public void setXtMenus(Set xtMenus) {
		this.xtMenus = xtMenus;
	}

	public boolean isCanLink() {
		return canLink;
	}

	public void setCanLink(boolean canLink) {
		this.canLink = canLink;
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

	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE).append(
				"menuId", this.menuId).toString();
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof XtMenu)) {
			return false;
		} else {
			Object objId = ((XtMenu) other).getMenuId();
			// Two menus whose ids are both null are equal, and hashCode gives 0 for them to match.
			return menuId != null ? menuId.equals(objId) : objId == null;
		}
	}

	public int hashCode() {
		return this.menuId != null ? this.menuId.hashCode() : 0;
	}

	/**
	 * Orders menus by menuOrder; two menus with the same order compare as 0.
	 */
	public int compareTo(Object o) {
		// Delegates to Integer.compareTo, so both menus need a non-null menuOrder; for example,
		// orders 2 and 5 give a negative result and this menu sorts first.
		if (o instanceof XtMenu) {
			XtMenu oMenu = (XtMenu) o;
			return menuOrder.compareTo(oMenu.getMenuOrder());
		} else {
			// Anything that is not an XtMenu, null included, lands here and throws a
			// RuntimeException instead of a ClassCastException.
			throw new RuntimeException(
					"the object to be compared is not a XtMenu instance!");
		}
	}
}
