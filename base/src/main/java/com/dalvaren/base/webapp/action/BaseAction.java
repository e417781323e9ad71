package com.dalvaren.base.webapp.action;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.util.ConvertUtil;
import com.dalvaren.base.util.CurrencyConverter;
import com.dalvaren.base.util.DateConverter;

import java.beans.PropertyDescriptor;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.beanutils.converters.LongConverter;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.actions.DispatchAction;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The static block registers BeanUtils converters JVM-wide, so every request using ConvertUtils or
 * BeanUtils, in any class, sees Double, Date, String, Long and Integer converted this way once
 * this class loads.
 */
public class BaseAction extends DispatchAction {

	protected final Log log=LogFactory.getLog(getClass());
	private static final Long defaultLong=null;
	private static ApplicationContext ctx=null;
	private static String date_format=null;
	private static String BUNDLE_KEY="com/dalvaren/conf/files/ApplicationResources";
	private static String CONFIG="appConfig";
	/**
	 * Loaded when the class initialises; if the bundle or its date.format key is absent, class
	 * initialisation fails and no subclass action can be created.
	 */
	private static ResourceBundle bundle=ResourceBundle.getBundle(BUNDLE_KEY);
    public ResourceBundle getBundle(){return bundle;}
	
	static{
		date_format=bundle.getString("date.format");		
		ConvertUtils.register(new CurrencyConverter(),java.lang.Double.class);
		ConvertUtils.register(new DateConverter(date_format), Date.class);
		ConvertUtils.register(new DateConverter(),String.class);
		// A null default makes blank or unparsable Long and Integer input become null instead of
		// zero.
		ConvertUtils.register(new LongConverter(defaultLong),Long.class);
		ConvertUtils.register(new IntegerConverter(defaultLong),Integer.class);  
	}
    
	/**
	 * disto=sourceo
	 * 使用ConvertUtil.convert把sourceo中的值赋给disto
	 * @param disto
	 * @param sourceo
	 * @return
	 * @throws Exception
	 */
	protected Object convert(Object disto,Object sourceo)throws Exception
	{
		return ConvertUtil.convert(disto, sourceo);
	}
	
	/**
	 * disto=sourceo
	 * 使用ConvertUtil.convertLists把sourceo中的值赋给disto
	 * @param disto
	 * @param sourceo
	 * @return
	 * @throws Exception
	 */
	protected Object convertLists(Object disto,Object sourceo)throws Exception 
	{
		return ConvertUtil.convertLists(disto, sourceo);
	}
	/**
	 * 从当前包下的LookupMethods资源文件读取key与方法名的对应关系，返回Map
	 */

	protected Map getKeyMethodMap() {
		 Map<String,String> map=new HashMap<String,String>();
		 String pkg=this.getClass().getPackage().getName();
		 // The bundle is looked up in the concrete subclass's package, so each action package
		 // needs its own LookupMethods file or getBundle throws MissingResourceException.
		 ResourceBundle methods = ResourceBundle.getBundle( pkg+".LookupMethods");  	  			    
		 Enumeration<String> keys = methods.getKeys();
		 while(keys.hasMoreElements()){
			 String key=keys.nextElement();
			 System.out.println(key+"|"+methods.getString(key));
			 map.put(key,methods.getString(key));
		 }
		 return map;
	}	
	/**
	 * 在Web应用程序中获取WebApplicationContext
	 */
	public Object getBean(String name){
		// The context is cached in a static field on first use and shared by all actions; the
		// unsynchronised check may fetch it more than once, but each fetch returns the same
		// context.
		if(ctx==null)
		{
			ctx=
			WebApplicationContextUtils.getRequiredWebApplicationContext(servlet.getServletContext());
		}
		return ctx.getBean(name);
		
	}
	/**
	 * Retrieve and return our action messages, if any, from the request
	 * or session context. Will create a new set if none is present, so the
	 * return value can safely be updated.
	 * Because the set is re-saved with each request if any messages were saved
	 * in a session context, care must be given to not repeatedly call
	 * this method after the request is set up.
	 * @param request
	 *            我们正在处理的servlet request
	 */
	public ActionMessages getMessages(HttpServletRequest request) {
		ActionMessages messages = null;
		HttpSession session=request.getSession();
		
		// Request messages win over session ones; session messages are copied into the request and
		// then removed from the session, so they show only once.
		if(request.getAttribute(Globals.MESSAGE_KEY)!=null)
		{
			messages = (ActionMessages) request.getAttribute(Globals.MESSAGE_KEY);
			saveMessages(request, messages);
		}
		else if (session.getAttribute(Globals.MESSAGE_KEY) != null) 
		{
			messages = (ActionMessages) session.getAttribute(Globals.MESSAGE_KEY);
			saveMessages(request, messages);
			session.removeAttribute(Globals.MESSAGE_KEY);
		} 
		else 
		{
			messages = new ActionMessages();
		}
		return messages;
	}
	/**
	 * 根据配置文件及request或session得到ActionForm
	 * @param mapping
	 * @param request
	 * @return
	 */
	protected ActionForm getActionForm(ActionMapping mapping, HttpServletRequest request)
	{
		ActionForm actionForm = null;
		// Returns null when the mapping names no form attribute or nothing is stored; any scope
		// other than "request" is treated as session.
		if(mapping.getAttribute()!=null)
		{
			if("request".equals(mapping.getScope()))
			{
				actionForm = (ActionForm) request.getAttribute(mapping.getAttribute());
			}
			else
			{
				HttpSession session=request.getSession();
				 actionForm = (ActionForm) session.getAttribute(mapping.getAttribute());
			}
		}
		return actionForm;
	}
	/**
	 * Returns a <code>Map</code> containing the application configuration
	 * stored in ServletContext.
	 * @return Map 返回配置内容对象
	 */
	public Map getConfiguration() 
	{
		Map config = (HashMap) getServlet().getServletContext().getAttribute(CONFIG);
		// if one wasn't found, create an empty one
		if (config == null) 
		{
			// The empty map is not stored back, so changes to it are lost.
			return new HashMap();
		}
		return config;
	}
	
    /**
     * Remove the form bean associated with the specified mapping.
     *
     * @param mapping The mapping for this Action
     * @param request The servlet request we are processing
     */
    protected void removeFormBean(ActionMapping mapping,
                                  HttpServletRequest request) {

        if (mapping.getAttribute() != null) {
            if ("request".equals(mapping.getScope()))
                request.removeAttribute(mapping.getAttribute());
            else
            {
                HttpSession session=request.getSession();
                session.removeAttribute(mapping.getAttribute());
            }
        }

    }
    /**
     * Update the form bean associated with the specified mapping.
     * 
     * @param mapping The mapping for this Action
     * @param request The servlet request we are processing
     */
    protected void updateFormBean(ActionMapping mapping,
                                  HttpServletRequest request,ActionForm form) {

        if (mapping.getAttribute() != null) {
            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(),form);
            else
            {
                HttpSession session=request.getSession();
                session.setAttribute(mapping.getAttribute(),form);
            }
        }

    }
    /**
     * both must be at least object.length + more.length long, or arraycopy throws; e.g. lengths 2
     * and 3 need both of length 5.
     */
    protected Object[] concat(Object[] both,Object[] object,Object[] more){
    	System.arraycopy(object,0,both,0,object.length);
    	System.arraycopy(more,0,both, object.length,more.length);
    	return both;	
    }    
	/**
	 * Transfer data from the source object(ActionForm)
	 * to the target object(VO) 
	 * @param target
	 * @param source
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static void copyProperties(Object target,Object source)throws IllegalAccessException, InvocationTargetException, NoSuchMethodException
	{
        HashMap<String, Object> datePropertiesMap=new HashMap<String, Object>(); 
		PropertyDescriptor[] properties=PropertyUtils.getPropertyDescriptors(source);
		for(int i=0;i<properties.length;i++)
		{
			Class cls=properties[i].getPropertyType();
			String propertyName=properties[i].getName();
            PropertyDescriptor targetProperty = PropertyUtils.getPropertyDescriptor(target,propertyName);  			
	        // Date-to-String pairs are collected before the bulk copy so they can be reformatted
	        // with date_format afterwards, overwriting what BeanUtils wrote.
	        if(   (targetProperty != null)  
	                   && (targetProperty.getPropertyType().equals(String.class))  
	                   && (cls.equals(Date.class))){  
                datePropertiesMap.put(propertyName,PropertyUtils.getProperty(source,propertyName));
	        }
		}		
		
		BeanUtils.copyProperties(target,source); 
        Iterator<String> keys = datePropertiesMap.keySet().iterator();  
        while (keys.hasNext()) {  
            String propertyName = keys.next();  
            Object ob = datePropertiesMap.get( propertyName );  
            BeanUtils.setProperty( target, propertyName,new DateConverter(date_format).convert(String.class, ob) );  

        }  
	} 
	/**
	 * 获取Service层对象，用于继承父类，简化代码
	 * @param actionServlet
	 * @param serviceName
	 * @return
	 */
	public Object getServletObject(ActionServlet actionServlet,String serviceName)
	{
   		// The servlet is set first so that code calling getServlet on this action sees the same
   		// ActionServlet.
   		super.setServlet(actionServlet);
		ServletContext servletContext=actionServlet.getServletContext();
		WebApplicationContext wac=WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		return wac.getBean(serviceName);	
	}
	/**
	 * 创建带分页的GOTO,HomePre,NextLast
	 * 根据记录数来定的分页导航
	 * [第1页/共15页][共146条] 首页,上一页,下一页,末页,页,[_1__]跳转
	 * @param  pageNo 页号
	 * @param  pageCount 总页数
	 * @param  rowCount 总记录数
	 * @param  actionPath Action
	 * @return String 分页代码
	 */
	public String getPageString(int pageNo,int pageCount,int rowCount,String actionPath){	
		// A pageNo beyond the last page is clamped, but one below 1 is not; with pageCount 0,
		// pageNo becomes 0.
		if (pageNo>pageCount) pageNo=pageCount;
		String strPage="[第"+pageNo+"页/共"+pageCount+"页][共"+rowCount+"条]";
		// Navigation links appear only when there are at least two pages, so the disabled flag
		// below is always empty.
		if(pageCount >1){
			int iPrev=pageNo-1;
			if (pageNo<=1)
			{
				strPage += " <a style='TEXT-DECORATION:underline' disabled title='翻到第一页'>首页</a>";
				strPage += " <a style='TEXT-DECORATION:underline' disabled title='翻到上一页'>上一页</a>";
			}
			else
			{
				// actionPath must end where a page number can be appended, e.g.
				// "list.html?a=1&page=" gives "list.html?a=1&page=3".
				strPage += " <a href='"+actionPath+"1" + "' title='翻到第一页'>首页</a>";
				strPage += " <a href='"+actionPath+iPrev + "' title='翻到上一页'>上一页</a>";
			}
			int iNext=pageNo+1;
			if (pageNo>= pageCount)
			{
				strPage += " <a style='TEXT-DECORATION:underline' disabled title='翻到下一页'>下一页</a>";
				strPage += " <a style='TEXT-DECORATION:underline' disabled title='翻到最后一页'>末页</a>";
			}
			else
			{	
				strPage += " <a href='"+actionPath+iNext + "' title='翻到下一页'>下一页</a>";
				strPage += " <a href='"+actionPath+pageCount + "' title='翻到最后一页'>末页</a>";
			}
			String disabled=(pageCount==1) ? " disabled ":"";
			String sMouseBlur ="outPageNo.href=\""+actionPath+"\"+inPageNo.value;";
			// Enter is blocked and only digit keys are accepted in the page box.
			String sKeyEnter  ="var myKeyCode=window.Event?event.which:event.keyCode;if(myKeyCode==13){event.returnValue=false;} else{var strCheck=\"0123456789\";event.returnValue=(strCheck.indexOf(String.fromCharCode(myKeyCode))!=-1);}";
			strPage +=" <input type='text' name='inPageNo' style='WIDTH:26' onkeypress='"+sKeyEnter+"' onblur='"+sMouseBlur+"' value='"+pageNo+"'"+disabled+" title='输入选定页'>";
			strPage +="<a name='outPageNo' href='"+actionPath+pageNo +"'"+disabled+" title='翻到选定页'>选定页</a>";
		}
		return strPage;
	}
	/**
	 * 根据记录数来定的分页导航
	 * [第1页/共15页][共146条] 首页,上一页,下一页,末页,页,[_1__]跳转
	 * @param  pageCtrl 分页相关参数
	 * @return String 分页代码
	 */
	public String getPageString(PageCtrl pageCtrl){
		return this.getPageString(pageCtrl.getPageNo(), pageCtrl.getPageCount(), pageCtrl.getRowCount(),pageCtrl.getUri());
	}
	/**
	 * 中文转码
	 * @param	ss ISO8859-1编码的字符
	 * @return	按平台默认编码重新解码的字符串
	 */
	public String toChinese(String ss){
		if (ss!=null){
			try
			{
				ss=new String(ss.getBytes("ISO8859-1"));
			}
			catch (Exception e)
			{
				System.err.println("进行中文编码转换时出现异常:"+e.getMessage());
				System.err.println("字符串为:"+ss);
			}
		}
		return ss;
	}
	/**
	 * 分页规划
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	protected PageCtrl getPagePlot(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		int pageno;//页号
		int pagesize = 10;//条数
		String page = request.getParameter("page");
		try{
			// A missing, non-numeric or sub-1 page parameter falls back to page 1; page size is
			// fixed at 10.
			pageno=Integer.parseInt(page);
			if(pageno<1)pageno = 1;
		}catch(Exception e){
			pageno=1;
		}
		// Drops the leading slash of the mapping path, so "/user/list" becomes "user/list.html".
		String uriPath = mapping.getPath().substring(1)+ ".html";
		String enc = request.getCharacterEncoding();
		if (enc == null) enc = "UTF-8";
		Iterator it = request.getParameterMap().keySet().iterator();
		StringBuffer requestParameters = new StringBuffer();
		while(it.hasNext()){
			String name =it.next().toString();
			// method, para and page are excluded so the rebuilt query carries only filter
			// parameters and the page number can be appended later.
			if(!name.equalsIgnoreCase("method")&&!name.equalsIgnoreCase("para")&&!name.equalsIgnoreCase("page")){
			if(requestParameters.length()>0)requestParameters.append("&");
				// Only the first value of a multi-valued parameter is kept.
				requestParameters.append(encodeParam(name, enc)+"="+encodeParam(request.getParameter(name), enc));
			}
		}
		// getPageString appends the page number to the uri
		String uri = uriPath+"?"+requestParameters.toString()+(requestParameters.length()>0?"&":"")+"page=";
		
		Object obj = request.getAttribute("pagePlot");
		// An existing pagePlot request attribute is reused and updated in place.
		PageCtrl pagePlot =obj==null?new PageCtrl():(PageCtrl)obj;
		pagePlot.setPageNo(pageno);		
		pagePlot.setPageSize(pagesize,false);
		pagePlot.setUsePage(true);
		pagePlot.setUri(uri);
		return pagePlot;
	}

	private static String encodeParam(String s, String enc) {
		// A null parameter value becomes the text "null" instead of failing.
		String v = String.valueOf(s);
		try {
			return URLEncoder.encode(v, enc);
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default encoding when the request encoding is
			// unsupported.
			return URLEncoder.encode(v);
		}
	}

}
