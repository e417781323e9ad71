<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择部门</title>
<%@ include file="/WEB-INF/jsp/common/choose.jsp" %>
</head>
<body>
<ul><c:forEach items="${deptByOrgId}" var="dept">
<li><a href="#" data-id="<c:out value='${dept.deptId}'/>" data-name="<c:out value='${dept.deptName}'/>" onclick="return choose(this.dataset.id, this.dataset.name)"><c:out value="${dept.deptName}"/></a></li></c:forEach>
</ul>
</body>
</html>
