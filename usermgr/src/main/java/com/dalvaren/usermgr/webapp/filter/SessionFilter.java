/*
 * Lets a request continue only when it is the login action or its session holds a "gUserId"
 * attribute. Any other request is redirected to sessionExpired.jsp under the application's context
 * path.
 */
package com.dalvaren.usermgr.webapp.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SessionFilter implements Filter
{
    
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
        throws IOException, ServletException
    {
        HttpServletRequest request = (HttpServletRequest)req;
        // getSession() creates a session when none exists, so a first visit gets an empty session
        // and takes the redirect branch.
        if (request.getServletPath().equals("/login.do")) {
            chain.doFilter(req, resp);
        } else {
            if (request.getSession().getAttribute("gUserId") == null) {
                HttpServletResponse response = (HttpServletResponse)resp;
                // The context path is prefixed because the browser resolves the redirect from the
                // server root, e.g. context "/app" gives "/app/sessionExpired.jsp".
                String path = request.getContextPath() + "/" + "sessionExpired.jsp";
                response.sendRedirect(path);
            } else {
                chain.doFilter(req, resp);
            }
        }
    }
    
    public void destroy()
    {
    }
    
    public void init(FilterConfig filterConfig)
        throws ServletException
    {
    }
    
}
