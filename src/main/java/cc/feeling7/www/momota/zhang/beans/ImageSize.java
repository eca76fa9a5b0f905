/*
 * A mutable width and height pair, both zero until assigned.
 */
package cc.feeling7.www.momota.zhang.beans;

/**
 * 瀑布流图片大小
 */
public class ImageSize {

	public int width;
	public int height;

}
