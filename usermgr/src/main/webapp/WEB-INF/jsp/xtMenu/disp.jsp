<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="selected" value="${xtMenuForm.selectedMenuId}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>菜单列表</title>
<script>
// the menu's path A->B->C, answered in GBK
function showPath(link) {
    fetch('xtMenu.do?method=getFullPath&menuId=' + encodeURIComponent(link.getAttribute('data-id')))
        .then(function (answer) { return answer.arrayBuffer(); })
        .then(function (bytes) { link.textContent = new TextDecoder('gbk').decode(bytes); });
    return false;
}
</script>
</head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<p><a href="xtMenu.do?method=add&selectedMenuId=<c:out value='${selected}'/>">新增下级菜单</a></p>
<table border="1">
<tr><th>菜单名称</th><th>提示</th><th>顺序</th><th>资源</th><th>启用</th><th>叶子</th><th>新窗口</th><th>操作</th></tr>
<c:forEach items="${menus}" var="menu">
<tr><td><c:out value="${menu.menuName}"/></td><td><c:out value="${menu.menuHint}"/></td><td><c:out value="${menu.menuOrder}"/></td>
<td><c:out value="${menu.xtResource.resName}"/></td><td>${menu.menuActive ? '是' : '否'}</td><td>${menu.menuLeaf ? '是' : '否'}</td>
<td>${menu.menuIsNewWindowOpen ? '是' : '否'}</td>
<td><a href="xtMenu.do?method=edit&key=<c:out value='${menu.menuId}&selectedMenuId=${selected}'/>">修改</a>
<a href="xtMenu.do?method=delete&key=<c:out value='${menu.menuId}&selectedMenuId=${selected}'/>" onclick="return confirm('确定删除？')">删除</a>
<a href="#" data-id="<c:out value='${menu.menuId}'/>" onclick="return showPath(this)">路径</a></td></tr>
</c:forEach>
</table>
</body>
</html>
