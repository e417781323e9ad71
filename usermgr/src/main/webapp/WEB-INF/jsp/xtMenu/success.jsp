<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>我的菜单</title></head>
<body>
<table border="1">
<tr><th>菜单名称</th><th>上级菜单</th><th>资源地址</th></tr>
<c:forEach items="${Menu}" var="menu">
<tr><td><c:out value="${menu.menuName}"/></td><td><c:out value="${menu.xtMenu.menuName}"/></td><td><c:out value="${menu.xtResource.resUrl}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
