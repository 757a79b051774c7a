/*
 * Reads a frame table from a binary resource once, in the constructor, then plays it one tick per
 * update call and draws the current frame's image rectangle. setAction and setFrame choose the
 * playing position, update moves it on by each frame's duration, and draw renders it either as
 * stored or mirrored. The action index is taken modulo the number of actions, so any non-negative
 * action reads a row.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Animation read from a .sprite resource: actions of frames, each frame (frames[action][frame] =
 * srcX, srcY, width, height, dx, dy, duration) a rectangle of the image drawn at its offset from
 * the anchor for duration ticks (0 = held until setFrame). toggleMirror toggles horizontal
 * mirroring about the anchor.
 */
public class AnimatedSprite {
  Image image;
  short[][][] frames;
  int action;
  int currentFrame;
  int tick;
  boolean mirrored;

  public AnimatedSprite(String spritePath, Image image) {
    this.image = image;
    DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream(spritePath));
    try {
      // Stream layout: an unsigned byte action count, then for each action an unsigned byte frame
      // count followed by, per frame, six big-endian signed shorts and one unsigned byte duration,
      // so counts and durations run 0 to 255.
      this.frames = new short[in.readUnsignedByte()][][];
      for (int a = 0; a < this.frames.length; ++a) {
        this.frames[a] = new short[in.readUnsignedByte()][7];
        for (int f = 0; f < this.frames[a].length; ++f) {
          for (int field = 0; field < 6; ++field) {
            this.frames[a][f][field] = in.readShort();
          }
          this.frames[a][f][6] = (short) in.readUnsignedByte();
        }
      }
      in.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private short[][] current() {
    // Wraps the action: with 3 actions, action 4 plays row 1.
    return this.frames[this.action % this.frames.length];
  }

  public void setAction(int action) {
    // Setting the action it already has keeps the frame and tick, so calling this every tick does
    // not restart the animation.
    if (action != this.action) {
      this.action = action;
      this.currentFrame = 0;
      this.tick = 0;
    }
  }

  public int getAnimation() {
    return this.action;
  }

  public void setFrame(int frame) {
    // Wraps within the current action: with 5 frames, setFrame(7) gives frame 2; the tick is
    // cleared so the new frame shows for its full duration.
    this.currentFrame = frame % this.frameCount();
    this.tick = 0;
  }

  public int frameCount() {
    return this.current().length;
  }

  public int getFrameCount() {
    return this.frameCount();
  }

  public void draw(Graphics g) {
    short[] f = this.current()[this.currentFrame];
    if (this.mirrored) {
      // Mirrored x is -dx - width, the stored span dx..dx+width reflected about x = 0: dx 4, width
      // 10 is drawn from -14 to -4.
      g.drawRegion(this.image, f[0], f[1], f[2], f[3], Sprite.TRANS_MIRROR, -f[4] - f[2], f[5], 0);
    } else {
      g.drawRegion(this.image, f[0], f[1], f[2], f[3], Sprite.TRANS_NONE, f[4], f[5], 0);
    }
  }

  public void update() {
    short duration = this.current()[this.currentFrame][6];
    // A duration of 0 skips the increment, so the frame holds; with duration 3 the third update
    // moves on, and the last frame wraps to 0.
    if (duration != 0 && ++this.tick >= duration) {
      this.tick = 0;
      this.currentFrame = (this.currentFrame + 1) % this.frameCount();
    }
  }

  public void toggleMirror() {
    this.mirrored = !this.mirrored;
  }
}
