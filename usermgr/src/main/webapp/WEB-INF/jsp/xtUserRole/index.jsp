<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>操作员角色</title>
<script>
function chosen(id) {
    frames['users'].location.href = 'xtUserRole.do?method=fixQuery&orgId=' + encodeURIComponent(id);
}
</script>
</head>
<body>
<p>机构 <input type="hidden" name="orgId" value="<c:out value='${orgId}'/>">
<input name="orgName" value="<c:out value='${orgName}'/>" readonly>
<button type="button" onclick="window.open('xtOrganization.do?method=listValidOrgTreeByLoginUser&idField=orgId&nameField=orgName')">选择</button></p>
<iframe name="users" src="xtUserRole.do?method=first" style="width:98%;height:560px"></iframe>
</body>
</html>
