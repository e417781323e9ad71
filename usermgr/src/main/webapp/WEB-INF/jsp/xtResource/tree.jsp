<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="treeVar" value="str"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资源分类树</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/tree.jsp" %>
<script>
tree.onClick = function (id) {
    parent.frames['list'].location.href = 'xtResource.do?method=listResByClassId&resClassId=' + encodeURIComponent(id);
};
</script>
</body>
</html>
