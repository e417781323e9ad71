<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="m" value="${menu}"/>
<c:set var="parent" value="${empty m ? parentMenu : m.xtMenu}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>菜单信息</title>
<script>
function field(name) { return document.getElementsByName(name)[0]; }
// the order proposed for a new child of the parent
function proposeOrder() {
    fetch('xtMenu.do?method=getMenuOrder&menuId=' + encodeURIComponent(field('xtMenu.menuId').value))
        .then(function (answer) { return answer.text(); })
        .then(function (order) { field('menuOrder').value = order; });
}
function chosen() { proposeOrder(); }
function clearParent() { field('xtMenu.menuId').value = ''; field('xtMenu.menuName').value = ''; proposeOrder(); }
</script>
</head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtMenu.do" method="post">
    <input type="hidden" name="method" value="save">
    <%-- a new menu posts no menuId --%>
    <c:if test="${not empty m.menuId}"><input type="hidden" name="menuId" value="<c:out value='${m.menuId}'/>"></c:if>
    <input type="hidden" name="selectedMenuId" value="<c:out value='${xtMenuForm.selectedMenuId}'/>">
    <p>菜单名称 <input name="menuName" value="<c:out value='${m.menuName}'/>">（“-”为分隔线）</p>
    <p>提示 <input name="menuHint" value="<c:out value='${m.menuHint}'/>">
    描述 <input name="menuDesc" value="<c:out value='${m.menuDesc}'/>"></p>
    <p>图标路径 <input name="menuIconPath" value="<c:out value='${m.menuIconPath}'/>">
    图标 <input name="menuIcon" value="<c:out value='${m.menuIcon}'/>"></p>
    <p>展开图标路径 <input name="menuIconPathOpen" value="<c:out value='${m.menuIconPathOpen}'/>">
    展开图标 <input name="menuIconOpen" value="<c:out value='${m.menuIconOpen}'/>"></p>
    <p><label><input type="checkbox" name="menuActive" value="true" ${empty m || m.menuActive ? 'checked' : ''}>启用</label>
    <label><input type="checkbox" name="menuLeaf" value="true" ${m.menuLeaf ? 'checked' : ''}>叶子菜单</label>
    <label><input type="checkbox" name="menuIsNewWindowOpen" value="true" ${m.menuIsNewWindowOpen ? 'checked' : ''}>新窗口打开</label></p>
    <p>顺序 <input name="menuOrder" value="<c:out value='${m.menuOrder}'/>"></p>
    <p>上级菜单 <input type="hidden" name="xtMenu.menuId" value="<c:out value='${parent.menuId}'/>">
    <input name="xtMenu.menuName" value="<c:out value='${parent.menuName}'/>" readonly>
    <button type="button" onclick="window.open('xtMenu.do?method=getMenuTreeExc&menuId=<c:out value='${m.menuId}'/>&idField=xtMenu.menuId&nameField=xtMenu.menuName')">选择</button>
    <button type="button" onclick="clearParent()">清除</button></p>
    <p>资源 <select name="xtResource.resId"><option value=""></option><c:forEach items="${reses}" var="res">
        <option value="<c:out value='${res.resId}'/>" ${res.resId == m.xtResource.resId ? 'selected' : ''}><c:out value="${res.resName}"/></option></c:forEach>
    </select>
    <button type="button" onclick="window.open('xtResource.do?method=openResSelectDialog&idField=xtResource.resId')">选择</button></p>
    <p><input type="submit" value="保存">
    <input type="submit" name="org.apache.struts.taglib.html.CANCEL" value="取消" formtarget="_parent"></p>
</form>
<c:if test="${empty m}"><script>proposeOrder();</script></c:if>
</body>
</html>
