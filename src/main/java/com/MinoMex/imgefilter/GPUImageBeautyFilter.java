/*
 * A GPUImage filter whose Java side feeds three shader uniforms. The texel step is set whenever
 * the output size changes; the other two are the levels. The levels are cached in fields and
 * pushed again in onInitialized, after onInit has looked up the uniform locations, so values set
 * before the GL program existed still take effect.
 */
package com.MinoMex.imgefilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Beauty filter: smooths skin with an edge-keeping blur and whitens with a brightening curve.
 * The beauty level sets how much of the smoothed picture is used (0 none, 2 all of it); the bright
 * level sets how strong the whitening is (0 or below turns it off).
 */
public class GPUImageBeautyFilter extends GPUImageFilter {

    /**
     * Each output pixel is a weighted average of itself and 24 neighbours on rings 2, 4 and 6
     * texels out, each ring turned 22.5 degrees from the last. A neighbour at RGB distance 0.1
     * gets weight exp(-0.3), about 0.74; one at 0.3 gets exp(-2.7), about 0.07.
     */
    public static final String BEAUTY_FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 singleStepOffset;\n"
            + "uniform float beautyLevel;\n"
            + "uniform float brightLevel;\n"
            + "\n"
            + "void main() {\n"
            + "    vec4 centreColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 centre = centreColor.rgb;\n"
            + "    vec3 sum = centre;\n"
            + "    float weightSum = 1.0;\n"
            // three rings of eight samples; a sample counts less the more its colour differs
            // from the centre, so edges stay sharp while flat skin is evened out
            + "    for (int ring = 1; ring <= 3; ring++) {\n"
            + "        for (int i = 0; i < 8; i++) {\n"
            + "            float angle = float(i) * 0.7853982 + float(ring) * 0.3926991;\n"
            + "            vec2 offset = vec2(cos(angle), sin(angle)) * float(ring) * 2.0 * singleStepOffset;\n"
            + "            vec3 neighbour = texture2D(inputImageTexture, textureCoordinate + offset).rgb;\n"
            + "            float difference = distance(neighbour, centre);\n"
            + "            float weight = exp(-difference * difference * 30.0);\n"
            + "            sum += neighbour * weight;\n"
            + "            weightSum += weight;\n"
            + "        }\n"
            + "    }\n"
            + "    vec3 smoothed = sum / weightSum;\n"
            + "    vec3 color = mix(centre, smoothed, clamp(beautyLevel * 0.5, 0.0, 1.0));\n"
            // whitening: log(c * (b - 1) + 1) / log(b) lifts dark and middle tones, keeps white
            + "    float strength = max(brightLevel, 0.0);\n"
            + "    float b = 1.0 + strength * 8.0;\n"
            + "    vec3 whitened = log(color * (b - 1.0) + 1.0) / log(max(b, 1.0001));\n"
            + "    color = mix(color, whitened, step(0.0001, strength));\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), centreColor.a);\n"
            + "}";

    private int singleStepOffsetLocation;
    private int beautyLevelLocation;
    private int brightLevelLocation;

    /**
     * The default beauty level mixes in 0.42 * 0.5 = 21% of the smoothed colour.
     */
    private float beautyLevel = 0.42f;
    /**
     * At 0.34, b = 1 + 0.34 * 8 = 3.72, so a mid grey of 0.5 becomes ln(2.36) / ln(3.72), about
     * 0.65, while 1.0 stays 1.0. At 0 the step() term keeps the original colour, and the 1.0001
     * floor avoids dividing by ln 1 = 0.
     */
    private float brightLevel = 0.34f;

    public GPUImageBeautyFilter() {
        super(NO_FILTER_VERTEX_SHADER, BEAUTY_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Uniform locations exist only once super.onInit has built the program, so they are read
        // here rather than in the constructor.
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        beautyLevelLocation = GLES20.glGetUniformLocation(getProgram(), "beautyLevel");
        brightLevelLocation = GLES20.glGetUniformLocation(getProgram(), "brightLevel");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-applies the cached levels, which may have been set before the uniform locations were
        // known.
        setBeautyLevel(beautyLevel);
        setBrightLevel(brightLevel);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // This is one texel in texture coordinates. A 1280 x 720 output gives (1/1280, 1/720),
        // which the shader scales by 2, 4 and 6.
        setFloatVec2(singleStepOffsetLocation, new float[]{1.0f / width, 1.0f / height});
    }

    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
        setFloat(beautyLevelLocation, beautyLevel);
    }

    public void setBrightLevel(float brightLevel) {
        this.brightLevel = brightLevel;
        setFloat(brightLevelLocation, brightLevel);
    }
}
