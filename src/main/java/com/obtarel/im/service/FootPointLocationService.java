package com.obtarel.im.service;

/**
 * 足迹后台位置服务: the footprint screen's own LocationService, started in FootPointActivity.onCreate and
 * stopped in its onDestroy.
 */
public class FootPointLocationService extends LocationService {
}
