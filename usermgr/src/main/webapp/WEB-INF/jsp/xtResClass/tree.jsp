<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资源分类树</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<p>当前分类：<span id="selected"><c:out value="${selectedClsId}"/></span></p>
<%@ include file="/WEB-INF/jsp/common/tree.jsp" %>
<script>
tree.onClick = function (id) {
    document.getElementById('selected').textContent = id;
    parent.frames['list'].location.href = 'xtResClass.do?method=listByParentId&selectedClsId=' + encodeURIComponent(id);
};
</script>
</body>
</html>
