<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="orgId" value="${empty ownOrgId ? sessionScope.gOrgId : ownOrgId}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>部门管理</title>
<script>function chosen() { document.forms[0].submit(); }</script>
</head>
<body>
<form action="xtDept.do" method="post">
    机构 <input type="hidden" name="ownOrgId" value="<c:out value='${orgId}'/>">
    <input name="ownOrgName" value="<c:out value='${xtDeptForm.ownOrgName}'/>" readonly>
    <button type="button" onclick="window.open('xtOrganization.do?method=listValidOrgTreeByLoginUser&idField=ownOrgId&nameField=ownOrgName')">选择机构</button>
</form>
<iframe name="tree" src="xtDept.do?method=getDeptTree&ownOrgId=<c:out value='${orgId}'/>" style="width:25%;height:560px"></iframe>
<iframe name="list" src="xtDept.do?method=listSubDeptByDeptId&ownOrgId=<c:out value='${orgId}'/>&parentDeptId=" style="width:73%;height:560px"></iframe>
</body>
</html>
