<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="chosenGroup" value="${empty role ? group : role.xtGroup}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>角色信息</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtRole.do" method="post">
    <input type="hidden" name="method" value="save">
    <%-- a new role posts no roleId --%>
    <c:if test="${not empty role.roleId}"><input type="hidden" name="roleId" value="<c:out value='${role.roleId}'/>"></c:if>
    <input type="hidden" name="fixOrgId" value="<c:out value='${fixOrgId}'/>">
    <input type="hidden" name="fixOrgName" value="<c:out value='${fixOrgName}'/>">
    <input type="hidden" name="fixRoleName" value="<c:out value='${fixRoleName}'/>">
    <c:if test="${bAllSubOrg == 'checked'}"><input type="hidden" name="bAllSubOrg" value="1"></c:if>
    <p>角色名称 <input name="roleName" value="<c:out value='${role.roleName}'/>"></p>
    <p>所属机构 <input type="hidden" name="xtOrganization.orgId" value="<c:out value='${empty role ? fixOrgId : role.xtOrganization.orgId}'/>">
    <input name="xtOrganization.orgName" value="<c:out value='${empty role ? fixOrgName : role.xtOrganization.orgName}'/>" readonly>
    <button type="button" onclick="window.open('xtOrganization.do?method=listValidOrgTreeByLoginUser&idField=xtOrganization.orgId&nameField=xtOrganization.orgName')">选择</button></p>
    <c:if test="${useGroup == 'true'}">
    <p>所属组 <input type="hidden" name="groupId" value="<c:out value='${chosenGroup.groupId}'/>">
    <input name="groupName" value="<c:out value='${chosenGroup.groupName}'/>" readonly>
    <button type="button" onclick="window.open('xtGroup.do?method=listGroupByOrgId&orgId=' + encodeURIComponent(document.getElementsByName('xtOrganization.orgId')[0].value) + '&idField=groupId&nameField=groupName')">选择</button></p>
    </c:if>
    <p><input type="submit" value="保存">
    <input type="submit" name="org.apache.struts.taglib.html.CANCEL" value="取消"></p>
</form>
</body>
</html>
