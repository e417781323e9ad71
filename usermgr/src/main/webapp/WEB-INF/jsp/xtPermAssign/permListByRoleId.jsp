<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>角色权限清单</title></head>
<body>
<h3>已分配的权限</h3>
<table border="1">
<tr><th>资源</th><th>读</th><th>写</th><th>执行</th></tr>
<c:forEach items="${SelectedPerms}" var="perm">
<tr><td><c:out value="${perm.resName}"/></td><td>${perm.operReadId == '1' ? '√' : ''}</td><td>${perm.operWriteId == '1' ? '√' : ''}</td><td>${perm.operExecuteId == '1' ? '√' : ''}</td></tr>
</c:forEach>
</table>
<h3>未分配的资源</h3>
<ul><c:forEach items="${unSelectedPerms}" var="res"><li><c:out value="${res.resName}"/></li></c:forEach></ul>
</body>
</html>
