<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>部门树</title></head>
<body data-org="<c:out value='${ownOrgId}'/>">
<%@ include file="/WEB-INF/jsp/common/tree.jsp" %>
<script>
// the root of the tree is the organization: its departments have no parent department
tree.onClick = function (id) {
    var org = document.body.getAttribute('data-org');
    parent.frames['list'].location.href = 'xtDept.do?method=listSubDeptByDeptId&ownOrgId=' + encodeURIComponent(org)
        + '&parentDeptId=' + (id == org ? '' : encodeURIComponent(id));
};
</script>
</body>
</html>
