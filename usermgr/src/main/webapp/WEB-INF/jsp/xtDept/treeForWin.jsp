<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择部门</title>
<%@ include file="/WEB-INF/jsp/common/choose.jsp" %>
<script>
function switchOrg(orgId) {
    var query = new URLSearchParams(location.search);
    query.set('ownOrgId', orgId);
    location.search = query.toString();
}
</script>
</head>
<body data-org="<c:out value='${ownOrgId}'/>">
<p>机构 <select onchange="switchOrg(this.value)"><c:forEach items="${allOrgs}" var="org">
    <option value="<c:out value='${org.orgId}'/>" ${org.orgId == ownOrgId ? 'selected' : ''}><c:out value="${org.orgName}"/></option></c:forEach>
</select></p>
<%@ include file="/WEB-INF/jsp/common/tree.jsp" %>
<script>
// the root is the organization, not a department
tree.onClick = function (id, text) {
    if (id != document.body.getAttribute('data-org')) choose(id, text);
};
</script>
</body>
</html>
