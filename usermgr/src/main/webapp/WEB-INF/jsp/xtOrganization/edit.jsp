<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="org" value="${orgDetail}"/>
<c:set var="editing" value="${postMode == 'edit'}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>机构信息</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtOrganization.do" method="post">
    <input type="hidden" name="method" value="${editing ? 'update' : 'insert'}">
    <input type="hidden" name="selectedOrgId" value="<c:out value='${selectedOrgId}'/>">
    <p>编号 <input name="orgId" value="<c:out value='${editing ? org.orgId : orgId}'/>" readonly></p>
    <p>名称 <input name="orgName" value="<c:out value='${org.orgName}'/>"></p>
    <p>机构代码 <input name="orgCode" value="<c:out value='${org.orgCode}'/>"></p>
    <p>类型 <select name="orgTypeId"><c:forEach items="${orgTypes}" var="type">
        <option value="<c:out value='${type.orgTypeId}'/>" ${type.orgTypeId == org.orgTypeId ? 'selected' : ''}><c:out value="${type.orgTypeName}"/></option></c:forEach>
    </select></p>
    <p>上级机构 <c:choose><c:when test="${editing}">
        <select name="xtOrganization.orgId"><option value="<c:out value='${org.xtOrganization.orgId}'/>"><c:out value="${org.xtOrganization.orgName}"/></option><c:forEach items="${Organization}" var="choice">
        <option value="<c:out value='${choice.orgId}'/>" ${choice.orgId == org.xtOrganization.orgId ? 'selected' : ''}><c:out value="${choice.orgName}"/></option></c:forEach>
        </select></c:when>
        <c:otherwise><input type="hidden" name="xtOrganization.orgId" value="<c:out value='${parentOrg.orgId}'/>"><c:out value="${parentOrg.orgName}"/></c:otherwise>
    </c:choose></p>
    <p>电话 <input name="orgTel" value="<c:out value='${org.orgTel}'/>"></p>
    <p>传真 <input name="orgFax" value="<c:out value='${org.orgFax}'/>"></p>
    <p>邮编 <input name="orgPostcode" value="<c:out value='${org.orgPostcode}'/>"></p>
    <p>电子邮件 <input name="orgEmail" value="<c:out value='${org.orgEmail}'/>"></p>
    <p>地址 <input name="orgAddress" value="<c:out value='${org.orgAddress}'/>"></p>
    <p>网站 <input name="orgWebsite" value="<c:out value='${org.orgWebsite}'/>"></p>
    <p>备注 <textarea name="orgNote"><c:out value="${org.orgNote}"/></textarea></p>
    <p><label><input type="checkbox" name="orgIsInvalid" value="true" ${org.orgIsInvalid ? 'checked' : ''}>无效</label></p>
    <p><input type="submit" value="保存">
    <input type="submit" name="org.apache.struts.taglib.html.CANCEL" value="取消" formtarget="_parent"></p>
</form>
</body>
</html>
