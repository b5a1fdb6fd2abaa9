// Stand-in for the game's DrawContext: draws the HUD into an image, plain, just enough to run the mod here.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class class_332 {
    private static final Map<class_2960, BufferedImage> TEXTURES = new ConcurrentHashMap<>();
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);

    private final BufferedImage image;

    /** A transparent image of the given size. */
    public class_332(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public int method_51421() { return image.getWidth(); }

    public int method_51443() { return image.getHeight(); }

    public BufferedImage image() { return image; }

    /** Fills the rectangle between two corners, in any order, blending the ARGB colour in. */
    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        int left = Math.max(0, Math.min(x1, x2)), right = Math.min(image.getWidth(), Math.max(x1, x2));
        int top = Math.max(0, Math.min(y1, y2)), bottom = Math.min(image.getHeight(), Math.max(y1, y2));
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) blend(x, y, argb);
        }
    }

    /** Draws the texture stretched over width x height at (x, y), tinted by the shader colour. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage tex = TEXTURES.computeIfAbsent(texture, class_332::load);
        float[] tint = RenderSystem.getShaderColor();
        for (int dy = 0; dy < height; dy++) {
            int py = y + dy;
            if (py < 0 || py >= image.getHeight()) continue;
            int ty = clamp((int) Math.floor((v + dy) / textureHeight * tex.getHeight()), tex.getHeight());
            for (int dx = 0; dx < width; dx++) {
                int px = x + dx;
                if (px < 0 || px >= image.getWidth()) continue;
                int tx = clamp((int) Math.floor((u + dx) / textureWidth * tex.getWidth()), tex.getWidth());
                int c = tex.getRGB(tx, ty);
                int a = Math.round((c >>> 24) * tint[3]);
                int r = Math.round((c >> 16 & 0xFF) * tint[0]);
                int g = Math.round((c >> 8 & 0xFF) * tint[1]);
                int b = Math.round((c & 0xFF) * tint[2]);
                blend(px, py, a << 24 | r << 16 | g << 8 | b);
            }
        }
    }

    /** Draws the text with a dark shadow one pixel down-right; returns the x where the text ends. */
    public int method_25303(class_327 renderer, String text, int x, int y, int argb) {
        Graphics2D g = image.createGraphics();
        try {
            g.setFont(FONT);
            int baseline = y + g.getFontMetrics().getAscent();
            // The shadow and the text keep the colour's alpha as given, so text whose alpha is 0
            // draws nothing here; the game's TextRenderer draws such text fully opaque.
            g.setColor(new Color(argb >>> 24 << 24 | (argb >> 2 & 0x3F3F3F), true));
            g.drawString(text, x + 1, baseline + 1);
            g.setColor(new Color(argb, true));
            g.drawString(text, x, baseline);
            return x + g.getFontMetrics().stringWidth(text);
        } finally {
            g.dispose();
        }
    }

    private static int clamp(int i, int size) {
        return Math.max(0, Math.min(size - 1, i));
    }

    /** Source-over: the colour's alpha decides how much of it covers what is already there. */
    private void blend(int x, int y, int argb) {
        float sa = (argb >>> 24) / 255f;
        if (sa <= 0f) return;
        int dst = image.getRGB(x, y);
        float da = (dst >>> 24) / 255f;
        float oa = sa + da * (1f - sa);
        int out = Math.round(oa * 255f) << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            float sc = (argb >> shift & 0xFF), dc = (dst >> shift & 0xFF);
            out |= Math.round((sc * sa + dc * da * (1f - sa)) / oa) << shift;
        }
        image.setRGB(x, y, out);
    }

    private static BufferedImage load(class_2960 texture) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        try (InputStream in = class_332.class.getClassLoader().getResourceAsStream(path)) {
            // A texture that is not on the class path or cannot be read throws here, where the
            // game logs it and draws its missing-texture pattern instead.
            if (in == null) throw new IllegalStateException("Missing texture " + texture + " (" + path + ")");
            BufferedImage read = ImageIO.read(in);
            if (read == null) throw new IllegalStateException("Unreadable texture " + texture + " (" + path + ")");
            return read;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
