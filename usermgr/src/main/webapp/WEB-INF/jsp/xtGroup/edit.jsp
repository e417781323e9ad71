<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改组</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtGroup.do" method="post">
    <input type="hidden" name="method" value="edit">
    <input type="hidden" name="groupId" value="<c:out value='${group.groupId}'/>">
    <p>所属机构 <input type="hidden" name="orgId" value="<c:out value='${group.xtOrganization.orgId}'/>">
    <input name="orgName" value="<c:out value='${group.xtOrganization.orgName}'/>" readonly>
    <button type="button" onclick="window.open('xtOrganization.do?method=listValidOrgTreeByLoginUser&idField=orgId&nameField=orgName')">选择</button></p>
    <p>组名称 <input name="groupName" value="<c:out value='${group.groupName}'/>"></p>
    <p><input type="submit" value="保存"></p>
</form>
</body>
</html>
