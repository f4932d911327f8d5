<#-- 分页：共N条，第X/Y页，当前页前后至多pageNumShown个页码链接，链接带上condition中的查询条件；
     isShowPageSelector为"Y"时显示跳转到所选页的下拉框；targetType、localArea(作rel)、beforeForm、postBeforeForm写在容器上供页面脚本读取 -->
<#assign cur = pageInfo.pageNo total = pageInfo.totalPages shown = (pageNumShown!"10")?number>
<#if shown lt 1><#assign shown = 1></#if>
<#assign start = cur - (shown / 2)?floor>
<#if start lt 1><#assign start = 1></#if>
<#assign end = start + shown - 1>
<#if end gt total><#assign end = total start = total - shown + 1></#if>
<#if start lt 1><#assign start = 1></#if>
<#assign url = goPageUrl!"">
<#assign url = url + url?contains("?")?string("&", "?")>
<#assign params = "">
<#if condition??><#list condition?keys as k><#if condition[k]?? && k != "pageNo" && k != "pageSize"><#assign v = condition[k]>
<#if v?is_number><#assign v = v?c><#elseif v?is_date><#assign v = v?string("yyyy-MM-dd HH:mm:ss")><#elseif v?is_boolean><#assign v = v?string("true", "false")></#if>
<#if v?is_string><#assign params = params + "&" + k?url("UTF-8") + "=" + v?url("UTF-8")></#if>
</#if></#list></#if>
<#function href n><#return (url + "pageNo=" + n?c + "&pageSize=" + pageInfo.pageSize?c + params)?html></#function>
<div class="pages" targetType="${(targetType!"")?html}" rel="${(localArea!"")?html}" beforeForm="${(beforeForm!"")?html}" postBeforeForm="${(postBeforeForm!"")?html}">
	<span class="total">共${pageInfo.totalCount?c}条</span>
	<span class="pageNo">第${cur?c}/${total?c}页</span>
<#if end gte start><#list start..end as n>
<#if n == cur>	<span class="current">${n?c}</span>
<#else>	<a href="${href(n)}">${n?c}</a>
</#if>
</#list></#if>
<#if (isShowPageSelector!"") == "Y" && total gte 1>	<select class="pageSelector" onchange="window.location.href=this.value">
<#list 1..total as n>		<option value="${href(n)}"<#if n == cur> selected="selected"</#if>>${n?c}</option>
</#list>	</select>
</#if>
</div>
