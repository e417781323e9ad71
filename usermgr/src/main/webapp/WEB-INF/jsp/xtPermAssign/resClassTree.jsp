<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="treeVar" value="xmlStr"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资源分类</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/tree.jsp" %>
<script>tree.onClick = function (id) { parent.selectClass(id); };</script>
</body>
</html>
