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
<script>
// nests each <li data-parent="id"> of a flat list into the list of its parent <li id="n_id">
function nest(listId) {
    var items = document.getElementById(listId).querySelectorAll('li[data-parent]');
    for (var i = 0; i < items.length; i++) {
        var parent = document.getElementById('n_' + items[i].getAttribute('data-parent'));
        if (parent) parent.querySelector('ul').appendChild(items[i]);
    }
}
nest('orgs');
</script>
</body>
</html>
