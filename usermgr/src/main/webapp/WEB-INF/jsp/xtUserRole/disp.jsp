<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>操作员角色</title>
<script>
// the ticked roles, comma-separated
function collect(form) {
    var ids = [], boxes = form.querySelectorAll('input.role:checked');
    for (var i = 0; i < boxes.length; i++) ids.push(boxes[i].value);
    form.remultiValues.value = ids.join(',');
}
</script>
</head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtUserRole.do" method="post">
    <input type="hidden" name="method" value="fixQuery">
    <input type="hidden" name="orgId" value="<c:out value='${orgId}'/>">
    用户编号 <input name="fixUserId" value="<c:out value='${fixUserId}'/>">
    用户名称 <input name="fixUserName" value="<c:out value='${fixUserName}'/>">
    <input type="submit" value="查询">
</form>
<table border="1">
<tr><th>用户编号</th><th>用户名称</th></tr>
<c:forEach items="${users}" var="user">
<tr><td><c:out value="${user.userId}"/></td><td><a href="<c:url value='xtUserRole.do'><c:param name='method' value='selectUser'/><c:param name='user' value='${user.userId}'/><c:param name='orgId' value='${orgId}'/><c:param name='fixUserId' value='${fixUserId}'/><c:param name='fixUserName' value='${fixUserName}'/></c:url>">${user.userId == userId ? '&gt; ' : ''}<c:out value="${user.userName}"/></a></td></tr>
</c:forEach>
</table>
<c:if test="${not empty userId}">
<form action="xtUserRole.do" method="post" onsubmit="collect(this)">
    <input type="hidden" name="method" value="updateRole">
    <input type="hidden" name="user" value="<c:out value='${userId}'/>">
    <input type="hidden" name="orgId" value="<c:out value='${orgId}'/>">
    <input type="hidden" name="fixUserId" value="<c:out value='${fixUserId}'/>">
    <input type="hidden" name="fixUserName" value="<c:out value='${fixUserName}'/>">
    <input type="hidden" name="remultiValues" value="<c:forEach items='${roles}' var='role' varStatus='s'>${s.first ? '' : ','}<c:out value='${role.roleId}'/></c:forEach>">
    <p>用户【<c:out value="${userId}"/>】的角色：
    <c:forEach items="${roles}" var="role"><label><input type="checkbox" class="role" value="<c:out value='${role.roleId}'/>" checked><c:out value="${role.roleName}"/></label> </c:forEach>
    <c:forEach items="${unSelectedRoles}" var="role"><label><input type="checkbox" class="role" value="<c:out value='${role.roleId}'/>"><c:out value="${role.roleName}"/></label> </c:forEach>
    </p>
    <p><input type="submit" value="保存"></p>
</form>
</c:if>
</body>
</html>
