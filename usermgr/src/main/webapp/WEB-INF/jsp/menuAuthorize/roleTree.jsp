<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="treeVar" value="roleTree"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>角色</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/tree.jsp" %>
<script>
// the root (-1) is the organization
tree.onClick = function (id) {
    if (id != '-1') parent.frames['menus'].location.href = 'menuAuthorize.do?method=getMenuTree&roleId=' + encodeURIComponent(id);
};
</script>
</body>
</html>
