package wallpapers.api;

import retrofit2.http.GET;
import retrofit2.http.Path;

import com.dalreren.wallpapers.AppConfig;
import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.bean.WallpaperCategory;

import retrofit2.Call;

/**
 * 壁纸 API 接口
 */
public interface WallpaperApi {
    
    /**
     * 获取应用配置文件
     */
    @GET("app_config.json")
    Call<AppConfig> getAppConfig();
    
    /**
     * 获取动态壁纸列表
     */
    @GET("data/live_wallpaper_list.json")
    Call<java.util.List<WallpaperCategory>> getLiveWallpapers();
    
    /**
     * 获取静态壁纸列表
     */
    @GET("data/static_wallpaper_list.json")
    Call<java.util.List<WallpaperCategory>> getStaticWallpapers();
    
    /**
     * 获取某个分类 ID 下的分页数据
     */
    @GET("data/json/{id}/data_page_{page}.json")
    Call<java.util.ArrayList<WallpaperBean>> getWallpaperPage(
            @Path("id") String categoryId, 
            @Path("page") String page);
}
