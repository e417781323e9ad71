/*
 * At startup, renames the root organization record to a name read from a properties file in
 * WEB-INF. init gets the organization service bean from the Spring web application context, reads
 * the name through getSystemRootOrgName, and writes it to the record keyed "01". A
 * RuntimeException from the update is printed rather than thrown.
 */
package com.dalvaren.usermgr.webapp.servlet;

import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.service.IXtOrganizationService;
import com.dalvaren.usermgr.util.DateUtils;

import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class UpdateRootOrgNameServlet extends HttpServlet {


    private static final long serialVersionUID = -1158988471760215749L;

    public void init() throws ServletException {
        ServletContext sc = this.getServletContext();
        // This is null when no root context has been set up, so the Spring context loader must
        // start before this servlet.
        ApplicationContext applicationContext = WebApplicationContextUtils.getWebApplicationContext(sc);
        IXtOrganizationService organizationService = (IXtOrganizationService) applicationContext.getBean("xtOrganizationService");
        String rootOrgName = getSystemRootOrgName(sc);
        if(StringUtils.isNotBlank(rootOrgName)) {
            // Only the stored record with id "01" is renamed, and only when a non-blank name is
            // configured; its other columns are kept.
            XtOrganization organization = (XtOrganization) organizationService.getEntityByKey(XtOrganization.class, "01");
            organization.setOrgName(rootOrgName);
            System.out.println(DateUtils.format(new Date(),DateUtils.DATE_TIME_24HOURS_FORMAT) +" com.dalvaren.usermgr.webapp.servlet.UpdateRootOrgNameServlet init");
            try {
                organizationService.updateEntity(organization);
                System.out.println("信息: 系统根公司名称已经更新为【"+rootOrgName+"】");
            } catch(RuntimeException e) {
                e.printStackTrace();
                System.out.println("信息: 系统根公司名称更新失败！");
            }
        }
    }

    /**
     * 从/WEB-INF/ICS8000Config.properties读取system.rootorg.name
     * @param sc
     * @return
     */
    public String getSystemRootOrgName(ServletContext sc) {
        Properties prop = new Properties();

           try {
               InputStream is = sc.getResourceAsStream("/WEB-INF/" + "ICS8000Config" + ".properties");
            // If the file is missing, is is null and load throws; the catch prints a message and
            // prop stays empty, so the method returns null and init skips the update.
            prop.load(is);
            if (is != null) is.close();
        } catch (Exception e) {
              System.out.println("配置文件【/WEB-INF/"+"ICS8000Config"+".properties】 丢失 !");
         }

        // A key that is present but blank is also treated as unset by init.
        return prop.getProperty("system.rootorg.name");
    }

}
