/*
 * Builds a JavaScript menu definition string for a client-side menu script from XtMenu records
 * loaded through the DAO: either every menu or the menus returned for one user. makeMMenu walks
 * the menu list and, for each parent with a non-empty peer set, emits at most one menuname block.
 * The block's aI items are the parent's children that fall inside the list, sorted and cleared of
 * surplus separators by orderMenusInScope and getRetainMenus. Top-level menus share the synthetic
 * parent id mmenu_root and the horizontal style, and every deeper block uses the vertical style.
 * The output ends with drawMenus();, and a null result means an empty user id or a missing style.
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.base.service.spring.BaseServiceImpl;
import com.dalvaren.usermgr.dao.IXtMenuDao;
import com.dalvaren.usermgr.model.XtMenu;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.service.IMMenuService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class MMenuServiceImpl extends BaseServiceImpl implements
        IMMenuService {

    /** 表示分隔线菜单项的菜单名称 */
    private final String separator = "-";

    /**
     * xtMenuDao 引用MenuDao的一个接口;
     */
    private IXtMenuDao xtMenuDao = null;

    
    /**
     * @return xtMenuDao 引用MenuDao的一个接口;
     */
    public IXtMenuDao getXtMenuDao() {
        return xtMenuDao;
    }


    /**
     * @param xtMenuDao
     *            引用MenuDao的一个接口;
     */
    public void setXtMenuDao(IXtMenuDao xtMenuDao) {
        this.xtMenuDao = xtMenuDao;
    }

    /**
     * A user id equal to admin, ignoring case, gets every menu from listEntities, while other
     * users get listEntitiesByUser; the id is passed on so that new-window links can carry it.
     */
    public String createMMenuByUser(String userId, String target,
            String hStyle, String vStyle) {
        // A null or empty user id yields null without touching the DAO.
        if (userId != null && !"".equals(userId)) {
            List userMenus = new ArrayList();
            if ("admin".equalsIgnoreCase(userId)) {
                userMenus = this.getXtMenuDao().listEntities();
            } else {
                userMenus = this.getXtMenuDao().listEntitiesByUser(userId);
            }
            return makeMMenu(userId, userMenus, target, hStyle, vStyle);
        } else {
            return null;
        }

    }

    /**
     * Passes a null user id, so no item ever gets the &userId= parameter appended.
     */
    public String createMMenu(String target, String hStyle, String vStyle) {
        List allMenus = this.getXtMenuDao().listEntities();
        return makeMMenu(null, allMenus, target, hStyle, vStyle);
    }


    /**
     * Parameter menus is the scope: only these menus start blocks, appear as items (separators
     * aside) or trigger showmenu links. Blocks appear in the order in which the first menu of each
     * parent occurs in menus.
     */
    private String makeMMenu(String userId, List menus, String target,
            String hStyle, String vStyle) {
        // Both styles are required; a null or empty style of either kind returns null even when
        // menus is non-empty.
        if (hStyle == null || hStyle.length() < 1) {
            return null;
        }
        if (vStyle == null || vStyle.length() < 1) {
            return null;
        }
        // 用于存放menu的StringBuffer对象
        StringBuilder menuBuffer = new StringBuilder();
        // Every menu in scope is visited, but the isExist check below lets only the first menu of
        // each parent emit that parent's block.
        for (Iterator it = menus.iterator(); it.hasNext();) {
            XtMenu element = (XtMenu) it.next();
            // 获得当前菜单的父菜单的ID
            String parentMenuId = "";
            if (element.getXtMenu() != null) {
                parentMenuId = element.getXtMenu().getMenuId();
            }
            // 从当前用户的菜单范围中，获得那些跟当前菜单具有相同父菜单的同级菜单
            Set peerMenus = new HashSet();
            // 如果当前菜单是顶级菜单
            if (parentMenuId == null || parentMenuId.equals("")) {
                // 获得那些没有父菜单的菜单列表
                for (Iterator iter = menus.iterator(); iter.hasNext();) {
                    XtMenu e = (XtMenu) iter.next();
                    // Top-level peers are taken straight from the scope with separators skipped,
                    // so the root block never lists separators, and a scope holding only top-level
                    // separators produces no root block.
                    if (e.getXtMenu() == null
                            && !separator.equals(e.getMenuName().trim())) {
                        peerMenus.add(e);
                    }
                }
                // 对于顶级菜单，自动为其指定一个父菜单ID：mmenu_root，用于标识菜单的顶级菜单项
                parentMenuId = "mmenu_root";
            } else {
                // 获得其父菜单
                XtMenu parentMenu = (XtMenu) this.getXtMenuDao().getEntityByKey(
                        parentMenuId);
                // A nested menu's peers are all children of its parent as loaded by
                // getEntityByKey, including menus outside the scope, which orderMenusInScope
                // filters out later. The lookup runs for every visited nested menu, even when its
                // block already exists.
                peerMenus = parentMenu.getXtMenus();
            }
            boolean isMenu = !peerMenus.isEmpty();
            // Detects an already emitted block by searching the buffer for the header fragment
            // ('id'), for example ('mmenu_root') once the first top-level menu has been handled.
            boolean isExist = menuBuffer.toString().contains(
                    "('" + parentMenuId + "')");
            if (isMenu && !isExist) {
                // 获得跟当前菜单具有相同父菜单的菜单列表：菜单范围和该父菜单的所有子菜单的交集
                List peerMenusInOrder = orderMenusInScope(peerMenus, menus);
                // Opens the block, for example with (milonic = new menuname('M1')) {, and the
                // chosen style string follows the brace directly.
                menuBuffer.append("with (milonic = new menuname('").append(
                        parentMenuId).append("')) {");
                // 对每个菜单分别增加样式
                if (parentMenuId.equals("mmenu_root")) {
                    menuBuffer.append(hStyle);
                } else {
                    menuBuffer.append(vStyle);
                }
                // Counts the items written so far in this block, separators included; only a
                // separator at count zero gets an item of its own.
                int index = 0;
                XtMenu peerMenu = null;
                for (Iterator peerItr = peerMenusInOrder.iterator(); peerItr
                        .hasNext();) {
                    peerMenu = (XtMenu) peerItr.next();
                    
                    if (separator.equals(peerMenu.getMenuName().trim())) {
                        // 若是分隔线：位于第一项时单独生成一项，否则追加到前一个菜单项上
                        if (index == 0) {
                            menuBuffer.append("aI('separatorsize=1;');");
                        } else {
                            // Attaches the separator to the previous item instead: the first "');
                            // " after the last aI( closes that item, so aI('text=A;'); becomes
                            // aI('text=A;separatorsize=1;');.
                            int pos = menuBuffer.indexOf("');", menuBuffer
                                    .lastIndexOf("aI("));
                            menuBuffer.insert(pos, "separatorsize=1;");
                        }
                        index++;
                    } else {
                        index++;
                        // Each item is one quoted string of name=value; pairs, for example
                        // aI('text=Files;url=list.do?menuId=M7;');.
                        menuBuffer.append("aI('").append("text=").append(
                                peerMenu.getMenuName()).append(";");

                        // 获取属性：资源
                        XtResource res = peerMenu.getXtResource();
                        // 若链接有效定义url属性
                        if (res != null) {
                            String url = res.getResUrl();
                            if (url != null && !"".equals(url.trim())) {
                                // The menu id is added as a query parameter: the url list.do gives
                                // list.do?menuId=M7, while list.do?a=1 gives
                                // list.do?a=1&menuId=M7.
                                menuBuffer.append("url=").append(url);
                                // 添加url请求的参数
                                if (url.contains("?")) {
                                    menuBuffer.append("&");
                                } else {
                                    menuBuffer.append("?");
                                }
                                menuBuffer.append("menuId=").append(
                                        peerMenu.getMenuId()).append(";");
                                // Without a target, no target attribute is written and the userId
                                // step is skipped; a null new-window flag counts as false.
                                if (target != null && !"".equals(target)) {
                                    boolean bNewWin = false;
                                    Boolean isNewWindowOpen = 
                                        peerMenu.getMenuIsNewWindowOpen();
                                    if (isNewWindowOpen != null) {
                                        bNewWin = isNewWindowOpen;
                                    }
                                    menuBuffer.append("target=").append(
                                        bNewWin ? "_blank" : target).append(";");
                                    if (bNewWin
                                            && userId != null
                                            && !"".equals(userId)) {
                                        // Inserts before the semicolon that ends the url value, so
                                        // url=list.do?menuId=M7; becomes
                                        // url=list.do?menuId=M7&userId=u1;.
                                        int endUrl = menuBuffer.indexOf(";",
                                                menuBuffer.lastIndexOf("url"));
                                        if (endUrl != -1)
                                            menuBuffer.insert(endUrl, "&userId="
                                                    + userId);
                                    }
                                }
                            }
                        }

                        // 设置每个末级命令的单击事件，不同的菜单项，单击时进入不同的界面
                        // 此处目前指定为：onClickMenu();
                        int urlIndex = menuBuffer.indexOf("url=", menuBuffer
                                .lastIndexOf("aI("));
                        // Only an item whose own aI text contains url= gets a click handler;
                        // searching from the last aI( keeps earlier items from matching.
                        if (urlIndex != -1) {
                            menuBuffer.append("clickfunction=onClickMenu();");
                        }

                        // showmenu points the item at the block named by its own id, and that
                        // block is emitted only when one of its children is in scope, which is the
                        // same condition containsAny tests here.
                        if (peerMenu.getXtMenus() != null
                                && !peerMenu.getXtMenus().isEmpty()) {
                            // 若当前菜单项存在子菜单，且当前用户拥有其中任一子菜单，则定义showmenu属性
                            // Cons 若当前用户没有该菜单的父菜单权限，但拥有其子菜单权限，这里应当做何处理？
                            boolean isOwnParent = 
                                CollectionUtils.containsAny(peerMenu.getXtMenus(), menus);
                            if (isOwnParent) {
                                menuBuffer.append("showmenu=").append(
                                    peerMenu.getMenuId()).append(
                                    ";");
                            }
                        }

                        /** 若图片名称不为空，则构造图片的URL并添加到菜单上 */
                        String iconName = peerMenu.getMenuIcon();
                        // The image value is iconPath/iconName when a path is set, and otherwise
                        // just iconName.
                        if (iconName != null && !"".equals(iconName)) {
                            menuBuffer.append("image=");
                            // 获取图片连接的路径
                            String iconPath = peerMenu.getMenuIconPath();
                            // 若图片路径属性不为空
                            if (iconPath != null && !"".equals(iconPath)) {
                                menuBuffer.append(iconPath).append("/");
                            }
                            menuBuffer.append(iconName).append(";");
                        }
                        // Closes the item; the separator and userId insertions above depend on
                        // this "'); " terminator.
                        menuBuffer.append("');");
                    }
                }
                // Closes the block opened by the with statement.
                menuBuffer.append("}");
            }

        }
        // Appended even when no block was written, so an empty scope returns just drawMenus();.
        menuBuffer.append("drawMenus();");
        return menuBuffer.toString();
    }


    /**
     * 按指定的排序方式构造菜单范围内菜单项的列表
     *
     * @param menuSet
     *            一个菜单集合的引用
     * @param scope
     *            菜单范围
     * @return 一个菜单列表
     */
    private List orderMenusInScope(Set menuSet, List scope) {
        // Keeps peers that are in scope plus every separator regardless of scope, then sorts by
        // XtMenu's natural ordering, which decides where separators fall before cleanup.
        List result = new ArrayList();
        for (Iterator it = menuSet.iterator(); it.hasNext();) {
            XtMenu menu = (XtMenu) it.next();
            // 若为分隔线，则不进行范围判断
            if (scope.contains(menu)
                    || separator.equals(menu.getMenuName().trim())) {
                result.add(menu);
            }
        }
        Collections.sort(result);
        //去除多余的分隔符
        return getRetainMenus(separator, result);
    }

    /**
     * 指定的菜单列表中去除无效的(多余的)分隔符
     */
    private List getRetainMenus(String separator, List list) {
        // Expects a sorted list and drops separators that would render as empty lines: one at the
        // start, one directly after another separator, and a final trailing one. For A, -, -, B, -
        // the result is A, -, B.
        List retainMenus = new ArrayList();
        XtMenu menu = null;
        int size;
        for (Iterator it = list.iterator(); it.hasNext();) {
            menu = (XtMenu) it.next();
            if (separator.equals(menu.getMenuName().trim())) {
                // 若是当前菜单是分隔线，则需判断它的上一个菜单项是否也为分隔线
                size = retainMenus.size();
                if (size > 0) {
                    XtMenu last = (XtMenu)retainMenus.get(size-1);
                    // 当上一个菜单项是分隔线时，将忽略该菜单项
                    if (last != null
                            && !separator.equals(last.getMenuName().trim())) {
                        retainMenus.add(menu);
                    }
                }
            } else {
                retainMenus.add(menu);
            }
        }
        // 去除末尾多余的分隔线
        if (retainMenus.size() > 0) {
            // Consecutive separators have already been collapsed, so at most one trailing
            // separator can remain and a single removal is enough.
            menu = (XtMenu)retainMenus.get(retainMenus.size() - 1);
            if (menu != null && separator.equals(menu.getMenuName().trim())) {
                retainMenus.remove(menu);
            }
        }
        // Sorts once more before returning, although the caller already passed a sorted list.
        Collections.sort(retainMenus);
        return retainMenus;
    }

}
