// Stand-in for the Ant xmedia OCR algorithm (com.ant.phone.xmedia), which can't run here: its options.
package com.ant.phone.xmedia.algorithm;

public class CommonCV {
    public static class Options {
        public String algoConfig;
        public String xnnConfig;
        public int roiImageOutput;
    }
}
