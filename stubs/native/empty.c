/* Stand-in for the native libraries that HMTActivity loads (gnustl_shared, cocos2d and the game's
 * own library), which are not part of this project. The build compiles this empty file under each
 * of those names so that the loads succeed; nothing native runs. */
