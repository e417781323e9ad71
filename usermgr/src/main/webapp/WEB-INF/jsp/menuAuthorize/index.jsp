<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>菜单授权</title>
<script>
function chosen(id) {
    frames['roles'].location.href = 'menuAuthorize.do?method=getRoleTreeByOrg&orgId=' + encodeURIComponent(id);
    frames['menus'].location.href = 'about:blank';
}
</script>
</head>
<body>
<p>机构 <input type="hidden" name="orgId" value="<c:out value='${orgId}'/>">
<input name="orgName" value="<c:out value='${orgName}'/>" readonly>
<button type="button" onclick="window.open('xtOrganization.do?method=listValidOrgTreeByLoginUser&idField=orgId&nameField=orgName')">选择</button></p>
<iframe name="roles" src="menuAuthorize.do?method=getRoleTreeByOrg&orgId=<c:out value='${orgId}'/>" style="width:30%;height:560px"></iframe>
<iframe name="menus" src="about:blank" style="width:68%;height:560px"></iframe>
</body>
</html>
