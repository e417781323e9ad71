<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择机构</title>
<%@ include file="/WEB-INF/jsp/common/choose.jsp" %>
</head>
<body>
<ul id="orgs"><c:forEach items="${Org}" var="org">
<li id="n_<c:out value='${org.orgId}'/>" data-parent="<c:out value='${org.xtOrganization.orgId}'/>"><a href="#" data-id="<c:out value='${org.orgId}'/>" data-name="<c:out value='${org.orgName}'/>" onclick="return choose(this.dataset.id, this.dataset.name)"><c:out value="${org.orgName}"/></a><ul></ul></li></c:forEach>
</ul>
<script>nest('orgs');</script>
</body>
</html>
