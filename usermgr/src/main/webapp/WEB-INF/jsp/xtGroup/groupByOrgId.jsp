<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择组</title>
<%@ include file="/WEB-INF/jsp/common/choose.jsp" %>
</head>
<body>
<ul><c:forEach items="${groupByOrgId}" var="group">
<li><a href="#" data-id="<c:out value='${group.groupId}'/>" data-name="<c:out value='${group.groupName}'/>" onclick="return choose(this.dataset.id, this.dataset.name)"><c:out value="${group.groupName}"/></a></li></c:forEach>
</ul>
</body>
</html>
