/*
 * Sums the entry durations of a remote M3U8 playlist: downloadM3u8 fetches and parses it, and for
 * a rate (variant) list follows the lowest available rate variant, resolving a relative path with
 * getUriPrefix, before summing the final playlist's durations.
 */
package com.rentenor.core.foundation.m3u8.utils;

import com.rentenor.core.foundation.utils.ExCollectionUtils;
import com.rentenor.core.foundation.utils.ExStringUtils;

import java.io.InputStream;
import java.net.URI;
import java.util.List;

public class PlayerM3U8Uitls {

	/**
	 * 描述：获取m3u8播放列表的总时长
	 * @param url
	 * @return
	 */
	public static int downloadM3u8(String url) {
		int totalTime = 0;
		// URLs whose text after the last dot is not m3u8, in any case, return 0, as does any
		// exception caught below.
		if(!ExStringUtils.isEmpty(url) 
				&& url.lastIndexOf(".")>-1 
				&& "m3u8".equals(url.substring(url.lastIndexOf(".")+1).toLowerCase())){
			URI uri = URI.create(url);
			try {
				InputStream in = uri.toURL().openStream();
				try{
					Playlist playList = Playlist.parse(in);
					String newPath="";
					if(playList.isRate()){
						boolean h=false,m=false,l=false;
						String hStr = "",mStr = "",lStr = "";
						List<Element> es = playList.getElements();
						for(int i=0; i<es.size(); i++){
							// For each rate level the last matching element wins, since later
							// matches overwrite the stored URI.
							if(es.get(i).getRate() == Element.HIGHT_RATE){
								h=true;
								hStr =es.get(i).getURI().toString(); 
							}else if(es.get(i).getRate() == Element.MIDDLE_RATE){
								m=true;
								mStr =es.get(i).getURI().toString(); 
							}else if(es.get(i).getRate() == Element.LOW_RATE){
								l=true;
								lStr =es.get(i).getURI().toString(); 
							}
						}
						
						// 优先选择低码率
						if(l){
							newPath = lStr;
						}else if(m){
							newPath = mStr;
						}else if(h){
							newPath = hStr;
						}
						
						// Paths without an http or https scheme are treated as relative to the
						// original URL's directory.
						if(!newPath.startsWith("http://")&&!newPath.startsWith("https://")){
							String uriPrefix = getUriPrefix(url);
							newPath = uriPrefix+"/"+newPath;
						}
						
						uri = URI.create(newPath);
						// Closed here because the finally block only closes whichever stream in
						// holds last.
						in.close();
						in = uri.toURL().openStream();
						playList = Playlist.parse(in);
					}
					List<Element> list = playList.getElements(); 
					if(ExCollectionUtils.isNotEmpty(list)){
						for(Element e : list){
							totalTime += e.getDuration();
						}
					}
				}finally{
					if(in!=null){
						in.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return totalTime;
	}
	
	private static String getUriPrefix(String uri){
		int index = uri.lastIndexOf("/");
		if(index>0){
			return uri.substring(0, index);
		}
		return uri;
	}
	
	public static void main(String[] args) {
		String url = "http://203.0.113.50/feonline/4447/V/V44470101/V44470101.m3u8";
		System.out.println("-----"+downloadM3u8(url));
	}
}
