<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>机构管理</title></head>
<body>
<iframe name="tree" src="xtOrganization.do?method=getOrganizationTree" style="width:25%;height:560px"></iframe>
<iframe name="list" src="xtOrganization.do?method=listSubOrgsByOrgId&selectedOrgId=<c:out value='${empty selectedOrgId ? sessionScope.gOrgId : selectedOrgId}'/>" style="width:73%;height:560px"></iframe>
</body>
</html>
