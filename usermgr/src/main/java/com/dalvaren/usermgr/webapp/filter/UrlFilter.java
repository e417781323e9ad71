/*
 * Decides for each request whether the session's user may reach the requested path. The user id
 * "admin" and the login, login page and logoff paths pass straight through. Other paths are tested
 * against the patterns parsed once in init from /WEB-INF/urlrule.xml, and a path that no pattern
 * and parameter matches passes. A matched path passes only if a resource id the user service
 * returns for the user names a resource whose URL fits the path and query; otherwise the request
 * is forwarded to /noPermission.jsp.
 */
package com.dalvaren.usermgr.webapp.filter;

import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.service.IXtResourceService;
import com.dalvaren.usermgr.service.IXtUserService;
import com.dalvaren.usermgr.url.Parameter;
import com.dalvaren.usermgr.url.PathMatcher;
import com.dalvaren.usermgr.url.Pattern;
import com.dalvaren.usermgr.url.UrlRule;
import com.dalvaren.usermgr.url.UrlRuleLoader;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class UrlFilter implements Filter
{
    /**
     * Set once in init and then only read by every request thread.
     */
    UrlRule urlRule = null;
    
    static Logger logger = Logger.getLogger(UrlFilter.class.getName());
    
    public void init(FilterConfig filterConfig)
        throws ServletException
    {
        urlRule = UrlRuleLoader.parse(filterConfig.getServletContext().getResourceAsStream("/WEB-INF/urlrule.xml"));
    }
    
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
        throws IOException, ServletException
    {
        HttpServletRequest request = (HttpServletRequest)req;
        // The attribute is cast to String; a null id is not rejected here and goes on to the rule
        // checks.
        String userId = (String)request.getSession().getAttribute("gUserId");
        if("admin".equals(userId)){
            chain.doFilter(req, resp);
            return ;
        }
        PathMatcher p = new PathMatcher();
        String queryString = (request.getQueryString() == null) ? "" : ("?" + request.getQueryString());
        // Servlet path plus path info, each empty when null, e.g. "/user.do" with no path info
        // gives "/user.do"; the query string is left out.
        String url =
            (request.getServletPath() == null ? "" : request.getServletPath())
                + (request.getPathInfo() == null ? "" : request.getPathInfo());
        logger.debug("url:" + url);
        logger.debug("queryString:" + queryString);
        
        if (!"/login.do".equals(url) && !"/login.jsp".equals(url) && !"/logoff.do".equals(url)) {
            List allPat = urlRule.findAllPat();
            // pass is true when no rule matches, so a path outside the rule file needs no
            // permission.
            boolean pass = !match(url, allPat, p, queryString, request);
            logger.debug("是否匹配任一规则:" + (!pass));
            if (pass) {
                chain.doFilter(req, resp);
                return;
            }
            
            // The service is looked up in the Spring web context on each request;
            // getRequiredWebApplicationContext throws when no context is registered.
            IXtUserService userService =
                (IXtUserService)WebApplicationContextUtils.getRequiredWebApplicationContext(
                    ((HttpServletRequest)req).getSession().getServletContext()).getBean("xtUserService");
            // Resource ids are tried in list order and the loop stops at the first resource whose
            // URL fits.
            List resIds = userService.getResIdByUser(userId);
            Iterator iter = resIds.iterator();
            while (iter.hasNext()) {
                String resId = (String)iter.next();
                if (isServletPathMatched(url, resId, request)) {
                    pass = true;
                    break;
                }
            }
            if (pass) {
                chain.doFilter(req, resp);
                return;
            } else {
                // A forward, not a redirect, so the browser keeps the requested URL while the
                // denial page is rendered.
                RequestDispatcher rd = request.getRequestDispatcher("/noPermission.jsp");
                rd.forward(req, resp);
                return;
            }
            
        } else {
            chain.doFilter(req, resp);
            return;
        }
    }
    
    public void destroy()
    {
    }
    
    /**
     * Loads the resource by id and compares its URL, cut at any "?", with the request path minus
     * its leading slash. It fits when equal or when it ends with "/" plus the path, e.g. resource
     * "admin/user.do?method=list" fits "/user.do" carrying method=list. A missing resource or a
     * path without a leading slash gives false.
     */
    private boolean isServletPathMatched(String url, String resId, HttpServletRequest request)
    {
        boolean matched = false;
        IXtResourceService resourceService =
            (IXtResourceService)WebApplicationContextUtils.getRequiredWebApplicationContext(
                request.getSession().getServletContext()).getBean("xtResourceService");
        XtResource resource = (XtResource)resourceService.getEntityByKey(XtResource.class, resId);
        if (resource != null) {
            String resUrl = resource.getResUrl();
            if (url.startsWith("/")) {
                url = url.substring(1);
                String resPath = resUrl;
                int queryStart = resPath.indexOf('?');
                if (queryStart >= 0) {
                    resPath = resPath.substring(0, queryStart);
                    // a granted URL with a query grants only requests that carry each of its parameters
                    String[] paras = resUrl.substring(queryStart + 1).split("&");
                    for (int i = 0; i < paras.length; i++) {
                        // Limit 2 keeps a value that contains "=" whole; a parameter written
                        // without "=" must arrive with an empty value.
                        String[] para = paras[i].split("=", 2);
                        if (!(para.length == 2 ? para[1] : "").equals(request.getParameter(para[0]))) {
                            return false;
                        }
                    }
                }
                // The "/" prefix keeps "xuser.do" from fitting "user.do".
                return resPath.equals(url) || resPath.endsWith("/" + url);
            }
        }
        return matched;
    }
    
    /**
     * Returns true at the first pattern that PathMatcher matches to the url and that has at least
     * one parameter the request carries with the same value. A pattern with no parameters is never
     * counted as matched.
     */
    private boolean match(String url, List pats, PathMatcher p, String queryString, HttpServletRequest request)
    {
        boolean matched = false;
        Iterator iter = pats.iterator();
        while (iter.hasNext()) {
            Pattern pat = (Pattern)iter.next();
            if (p.match(pat.getValue(), url)) {
                logger.debug("匹配规则成功 规则:" + pat.getValue() + "url:" + url);
                boolean paraMatch = false;
                
                Iterator iterator = pat.getParas().iterator();
                while (iterator.hasNext()) {
                    Parameter param = (Parameter)iterator.next();
                    String name = param.getName();
                    String value = param.getValue();
                    String s = name + "=" + value;
                    // whole parameters: method=list is not method=listOrgTree
                    if (("&" + request.getQueryString() + "&").contains("&" + s + "&")) {
                        paraMatch = true;
                        break;
                    } else {
                        // getParameter also finds values sent in a POST body and compares decoded
                        // values, which the raw query string test misses.
                        if (value.equals(request.getParameter(name))) {
                            paraMatch = true;
                            break;
                        }
                    }
                }
                
                if (paraMatch) {
                    matched = true;
                    logger.debug("匹配url成功  匹配参数成功 规则:" + pat.getValue() + "url:" + url);
                    break;
                } else {
                    logger.debug("匹配url成功  匹配参数不成功 规则:" + pat.getValue() + "url:" + url);
                }
            }
        }
        return matched;
    }
    
}
