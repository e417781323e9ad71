<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html:messages id="error"><p class="error"><c:out value="${error}"/></p></html:messages>
<html:messages id="message" message="true"><p class="message"><c:out value="${message}"/></p></html:messages>
