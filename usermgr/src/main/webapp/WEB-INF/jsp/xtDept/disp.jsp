<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="context" value="ownOrgId=${xtDeptForm.ownOrgId}&parentDeptId=${xtDeptForm.parentDeptId}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>部门列表</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<p><a href="xtDept.do?method=add&<c:out value='${context}'/>">新增部门</a></p>
<table border="1">
<tr><th>部门名称</th><th>电话</th><th>传真</th><th>地址</th><th>所属机构</th><th>上级部门</th><th>操作</th></tr>
<c:forEach items="${depts}" var="dept">
<tr><td><c:out value="${dept.deptName}"/></td><td><c:out value="${dept.deptTel}"/></td><td><c:out value="${dept.deptFax}"/></td>
<td><c:out value="${dept.deptAddr}"/></td><td><c:out value="${dept.xtOrganization.orgName}"/></td><td><c:out value="${dept.xtDept.deptName}"/></td>
<td><a href="xtDept.do?method=edit&key=<c:out value='${dept.deptId}&${context}'/>">修改</a>
<a href="xtDept.do?method=delete&key=<c:out value='${dept.deptId}&${context}'/>" onclick="return confirm('确定删除？')">删除</a></td></tr>
</c:forEach>
</table>
</body>
</html>
