<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="u" value="${userDetail}"/>
<c:set var="editing" value="${postMode == 'edit'}"/>
<c:set var="org" value="${empty u ? null : u.xtOrganization}"/>
<c:set var="chosenGroup" value="${editing ? user.xtGroup : group}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>操作员信息</title>
<script>
var choosing;
function field(name) { return document.getElementsByName(name)[0]; }
function openChooser(kind, url) { choosing = kind; window.open(url); }
function orgId() { return encodeURIComponent(field('xtOrganization.orgId').value); }
function clearFields() {
    for (var i = 0; i < arguments.length; i++) field(arguments[i]).value = '';
}
// the roles of the organization, as checkboxes; the ticked ones are posted in roleIds and roleNames
function showRoles(roles) {
    var held = ',' + field('roleIds').value + ',', box = document.getElementById('roles');
    box.innerHTML = '';
    roles.forEach(function (role) {
        var label = document.createElement('label'), input = document.createElement('input');
        input.type = 'checkbox';
        input.value = role.value;
        input.title = role.label;
        input.checked = held.indexOf(',' + role.value + ',') >= 0;
        label.appendChild(input);
        label.appendChild(document.createTextNode(role.label + ' '));
        box.appendChild(label);
    });
}
function collectRoles() {
    var ids = [], names = [], boxes = document.getElementById('roles').getElementsByTagName('input');
    for (var i = 0; i < boxes.length; i++) {
        if (boxes[i].checked) { ids.push(boxes[i].value); names.push(boxes[i].title); }
    }
    field('roleIds').value = ids.join(',');
    field('roleNames').value = names.join(';');
}
// another organization: its own roles, departments and groups
function chosen() {
    if (choosing != 'org') return;
    clearFields('xtDept.deptId', 'xtDept.deptName', 'groupId', 'groupName', 'roleIds', 'roleNames');
    fetch('xtUser.do?method=getRoleArray&orgId=' + orgId()).then(function (answer) { return answer.arrayBuffer(); })
        .then(function (bytes) { showRoles(JSON.parse(new TextDecoder('gbk').decode(bytes))); });
}
</script>
</head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtUser.do" method="post" onsubmit="collectRoles()">
    <input type="hidden" name="method" value="${editing ? 'update' : 'insert'}">
    <input type="hidden" name="fixOrgId" value="<c:out value='${fixOrgId}'/>">
    <input type="hidden" name="fixOrgName" value="<c:out value='${fixOrgName}'/>">
    <input type="hidden" name="fixUserId" value="<c:out value='${fixUserId}'/>">
    <input type="hidden" name="fixUserName" value="<c:out value='${fixUserName}'/>">
    <c:if test="${bAllSubOrg == 'checked'}"><input type="hidden" name="bAllSubOrg" value="1"></c:if>
    <p>用户编号 <input name="userId" value="<c:out value='${u.userId}'/>" ${editing ? 'readonly' : ''}></p>
    <p>用户名称 <input name="userName" value="<c:out value='${u.userName}'/>"></p>
    <p>密码 <input type="password" name="userPassword" value="<c:out value='${u.userPassword}'/>">
    确认密码 <input type="password" name="confirmUserPassword" value="<c:out value='${u.confirmUserPassword}'/>"></p>
    <p>电子邮件 <input name="userEmail" value="<c:out value='${u.userEmail}'/>">
    地址 <input name="userAddr" value="<c:out value='${u.userAddr}'/>"></p>
    <p>电话 <input name="userTel" value="<c:out value='${u.userTel}'/>">
    手机 <input name="userMobile" value="<c:out value='${u.userMobile}'/>">
    传真 <input name="userFax" value="<c:out value='${u.userFax}'/>"></p>
    <p><label><input type="checkbox" name="userInvalid" value="true" ${u.userInvalid ? 'checked' : ''}>启用</label>
    <label><input type="checkbox" name="userPswInvalid" value="true" ${u.userPswInvalid ? 'checked' : ''}>密码永不过期</label>
    密码有效期至 <input name="userPswEndDateDisplay" value="<c:out value='${u.userPswEndDateDisplay}'/>" placeholder="yyyy-MM-dd"></p>
    <p>所属机构 <input type="hidden" name="xtOrganization.orgId" value="<c:out value='${empty u ? orgId : org.orgId}'/>">
    <input name="xtOrganization.orgName" value="<c:out value='${empty u ? orgName : org.orgName}'/>" readonly>
    <button type="button" onclick="openChooser('org', 'xtOrganization.do?method=listValidOrgTreeByLoginUser&idField=xtOrganization.orgId&nameField=xtOrganization.orgName')">选择</button></p>
    <p>所属部门 <input type="hidden" name="xtDept.deptId" value="<c:out value='${u.xtDept.deptId}'/>">
    <input name="xtDept.deptName" value="<c:out value='${u.xtDept.deptName}'/>" readonly>
    <button type="button" onclick="openChooser('dept', 'xtDept.do?method=listDeptByOrgId&ownOrgId=' + orgId() + '&idField=xtDept.deptId&nameField=xtDept.deptName')">选择</button>
    <button type="button" onclick="clearFields('xtDept.deptId', 'xtDept.deptName')">清除</button></p>
    <c:if test="${useGroup == 'true'}">
    <p>所属组 <input type="hidden" name="groupId" value="<c:out value='${chosenGroup.groupId}'/>">
    <input name="groupName" value="<c:out value='${chosenGroup.groupName}'/>" readonly>
    <button type="button" onclick="openChooser('group', 'xtGroup.do?method=listGroupByOrgId&orgId=' + orgId() + '&idField=groupId&nameField=groupName')">选择</button></p>
    </c:if>
    <p>主菜单 <input type="hidden" name="chiefMenuId" value="<c:out value='${chiefMenuId}'/>">
    <input name="chiefMenuName" value="<c:out value='${chiefMenuName}'/>" readonly>
    <button type="button" onclick="openChooser('menu', 'xtMenu.do?method=chooseChiefMenu&idField=chiefMenuId&nameField=chiefMenuName')">选择</button>
    <button type="button" onclick="clearFields('chiefMenuId', 'chiefMenuName')">清除</button></p>
    <p>角色 <span id="roles"></span>
    <input type="hidden" name="roleIds" value="<c:out value='${empty roleIds ? param.roleIds : roleIds}'/>">
    <input type="hidden" name="roleNames" value="<c:out value='${empty roleNames ? param.roleNames : roleNames}'/>"></p>
    <script>showRoles(${empty roleArray ? '[]' : roleArray});</script>
    <p>备注 <textarea name="userNote"><c:out value="${u.userNote}"/></textarea></p>
    <p><input type="submit" value="保存">
    <input type="submit" name="org.apache.struts.taglib.html.CANCEL" value="取消"></p>
</form>
</body>
</html>
