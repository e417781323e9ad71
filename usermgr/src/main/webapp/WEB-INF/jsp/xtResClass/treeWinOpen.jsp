<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="treeVar" value="str"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择资源分类</title>
<%@ include file="/WEB-INF/jsp/common/choose.jsp" %>
</head>
<body>
<%@ include file="/WEB-INF/jsp/common/tree.jsp" %>
<script>tree.onClick = choose;</script>
</body>
</html>
