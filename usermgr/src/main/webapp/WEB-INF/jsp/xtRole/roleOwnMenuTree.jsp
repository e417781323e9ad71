<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="treeVar" value="menuTree"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>角色的菜单</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/tree.jsp" %>
</body>
</html>
