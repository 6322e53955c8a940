package com.RenveRex.SpidersVsToothpicks;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

/**
 * Stand-in for the engine's graphics module, on Java2D. The device is an image the size of the
 * window's drawing area (480x320 with no window); the host shows it after each p_OnRender.
 */
class bb_graphics{
	static BufferedImage g_Device;
	static Graphics2D g_Graphics;
	static float g_R=255.0f;
	static float g_G=255.0f;
	static float g_B=255.0f;
	static float g_A=1.0f;
	static{
		g_Resize(480,320);
	}
	/** Gives the device a new size, keeping the colour and alpha. */
	static void g_Resize(int t_w,int t_h){
		g_Device=new BufferedImage(Math.max(1,t_w),Math.max(1,t_h),BufferedImage.TYPE_INT_ARGB);
		g_Graphics=g_Device.createGraphics();
	}
	static int g_DeviceWidth(){
		return g_Device.getWidth();
	}
	static int g_DeviceHeight(){
		return g_Device.getHeight();
	}
	/**
	 * Loads data/t_path from the classpath and cuts t_frames frames of t_fw x t_fh, left to
	 * right, then row by row. Flags 1 puts the handle at the frame's centre. Null when missing.
	 */
	static c_Image g_LoadImage2(String t_path,int t_fw,int t_fh,int t_frames,int t_flags){
		BufferedImage t_src;
		try(InputStream t_in=bb_graphics.class.getResourceAsStream("/data/"+t_path)){
			if(t_in==null){
				return null;
			}
			t_src=ImageIO.read(t_in);
		}catch(IOException t_e){
			return null;
		}
		c_Image t_img=new c_Image();
		t_img.m_frames=new BufferedImage[t_frames];
		int t_cols=t_src.getWidth()/t_fw;
		for(int t_f=0;t_f<t_frames;t_f++){
			BufferedImage t_frame=new BufferedImage(t_fw,t_fh,BufferedImage.TYPE_INT_ARGB);
			Graphics2D t_g=t_frame.createGraphics();
			t_g.drawImage(t_src.getSubimage(t_f%t_cols*t_fw,t_f/t_cols*t_fh,t_fw,t_fh),0,0,null);
			t_g.dispose();
			t_img.m_frames[t_f]=t_frame;
		}
		// Only bit 1 is read here; the engine also takes bits 2 and 4 as padding around each frame
		// along x and y.
		if((t_flags&1)!=0){
			t_img.m_hx=t_fw/2.0f;
			t_img.m_hy=t_fh/2.0f;
		}
		return t_img;
	}
	/** The current colour and alpha. */
	static Color g_Colour(){
		return new Color(g_Clamp(g_R/255.0f),g_Clamp(g_G/255.0f),g_Clamp(g_B/255.0f),g_Clamp(g_A));
	}
	static float g_Clamp(float t_v){
		return Math.max(0.0f,Math.min(1.0f,t_v));
	}
	static int g_Cls(float t_r,float t_g,float t_b){
		g_Graphics.setComposite(AlphaComposite.Src);
		g_Graphics.setColor(new Color(g_Clamp(t_r/255.0f),g_Clamp(t_g/255.0f),g_Clamp(t_b/255.0f)));
		g_Graphics.fillRect(0,0,g_Device.getWidth(),g_Device.getHeight());
		g_Graphics.setComposite(AlphaComposite.SrcOver);
		return 0;
	}
	/** Red, green and blue in 0..255. */
	static int g_SetColor(float t_r,float t_g,float t_b){
		g_R=t_r;
		g_G=t_g;
		g_B=t_b;
		return 0;
	}
	/** 0..1. */
	static int g_SetAlpha(float t_a){
		g_A=t_a;
		return 0;
	}
	static int g_DrawRect(float t_x,float t_y,float t_w,float t_h){
		g_Graphics.setColor(g_Colour());
		g_Graphics.fill(new Rectangle2D.Float(t_x,t_y,t_w,t_h));
		return 0;
	}
	/** Filled, centred on t_x,t_y with radii t_xr,t_yr. */
	static int g_DrawEllipse(float t_x,float t_y,float t_xr,float t_yr){
		g_Graphics.setColor(g_Colour());
		g_Graphics.fill(new Ellipse2D.Float(t_x-t_xr,t_y-t_yr,t_xr*2.0f,t_yr*2.0f));
		return 0;
	}
	static int g_DrawLine(float t_x1,float t_y1,float t_x2,float t_y2){
		g_Graphics.setColor(g_Colour());
		g_Graphics.draw(new Line2D.Float(t_x1,t_y1,t_x2,t_y2));
		return 0;
	}
	static int g_DrawImage(c_Image t_img,float t_x,float t_y,int t_frame){
		return g_DrawImage2(t_img,t_x,t_y,0.0f,1.0f,1.0f,t_frame);
	}
	/**
	 * Rotation in degrees, positive turning counter-clockwise on screen, and scale, both about
	 * the handle. The frame is tinted by the current colour and alpha.
	 */
	static int g_DrawImage2(c_Image t_img,float t_x,float t_y,float t_rot,float t_sx,float t_sy,int t_frame){
		BufferedImage t_tinted=new RescaleOp(g_Colour().getRGBComponents(null),new float[4],null).filter(t_img.m_frames[t_frame],null);
		AffineTransform t_at=new AffineTransform();
		t_at.translate(t_x,t_y);
		t_at.rotate(-t_rot*bb_std_lang.D2R);
		t_at.scale(t_sx,t_sy);
		t_at.translate(-t_img.m_hx,-t_img.m_hy);
		g_Graphics.drawImage(t_tinted,t_at,null);
		return 0;
	}
	/** The device's ARGB pixels; a t_pitch of 0 means t_w. */
	static int g_ReadPixels(int[] t_pixels,int t_x,int t_y,int t_w,int t_h,int t_offset,int t_pitch){
		g_Device.getRGB(t_x,t_y,t_w,t_h,t_pixels,t_offset,t_pitch==0 ? t_w : t_pitch);
		return 0;
	}
}
