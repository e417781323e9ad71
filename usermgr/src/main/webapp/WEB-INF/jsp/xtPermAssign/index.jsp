<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>权限分配</title>
<script>
var roleId = '', resClassId = '';
// the permissions of the chosen role in the chosen class
function showPerms() {
    if (!roleId || !resClassId) return;
    var method = document.getElementById('validOnly').checked ? 'listValidPerms' : 'listPerms';
    frames['perms'].location.href = 'xtPermAssign.do?method=' + method + '&roleId=' + encodeURIComponent(roleId)
        + '&resClassId=' + encodeURIComponent(resClassId);
}
function selectRole(id) { roleId = id; showPerms(); }
function selectClass(id) { resClassId = id; showPerms(); }
function chosen(id) {
    frames['roles'].location.href = 'xtPermAssign.do?method=fixQuery&orgId=' + encodeURIComponent(id);
}
</script>
</head>
<body>
<p>机构 <input type="hidden" name="orgId" value="<c:out value='${orgId}'/>">
<input name="orgName" value="<c:out value='${orgName}'/>" readonly>
<button type="button" onclick="window.open('xtOrganization.do?method=listValidOrgTreeByLoginUser&idField=orgId&nameField=orgName')">选择</button>
<label><input type="checkbox" id="validOnly" onclick="showPerms()">只列有效资源</label></p>
<iframe name="roles" src="xtPermAssign.do?method=roleList" style="width:24%;height:560px"></iframe>
<iframe name="classes" src="xtPermAssign.do?method=resClassTree" style="width:24%;height:560px"></iframe>
<iframe name="perms" src="about:blank" style="width:48%;height:560px"></iframe>
</body>
</html>
