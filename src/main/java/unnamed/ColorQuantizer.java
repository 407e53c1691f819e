/*
 * Reduces an array of three-byte pixels to a 256-colour palette using a self-organising network of
 * 256 neurons. quantize runs learn, unbiasNetwork, buildIndex and getColorMap in that order.
 * Learning moves neurons toward sampled pixels in 4-bit fixed point, unbiasNetwork scales them
 * back to byte range and stamps each with its palette slot, and buildIndex sorts them by the
 * middle component. getColorMap then writes them out in slot order. findNearest maps any colour to
 * a slot through the sorted order and netIndex, so it only works after buildIndex.
 */
package unnamed;

class ColorQuantizer {
    protected byte[] pixels;
    /**
     * Length of pixels in bytes, three per pixel, not a pixel count.
     */
    protected int pixelLength;
    protected int samplingFactor;

    /**
     * Set by learn; a larger sampling factor makes this larger, so the learning rate decays more
     * slowly.
     */
    protected int alphaDecay;

    /**
     * For each middle-component value 0..255, the sorted neuron position where findNearest starts
     * its search.
     */
    protected int netIndex[] = new int[256];
    /**
     * Per-neuron bias and win frequency, in fixed point, which findBestNeuron uses to favour
     * neurons that seldom win.
     */
    protected int bias[] = new int[256];
    protected int freq[] = new int[256];
    protected int radPower[] = new int[32];

    /**
     * Each neuron holds b, g and r in slots 0..2, and its palette slot in slot 3 once
     * unbiasNetwork has run.
     */
    protected int[][] neurons;

    public ColorQuantizer(byte[] pix, int len, int sample) {
        this.pixels = pix;
        this.pixelLength = len;
        this.samplingFactor = sample;

        neurons = new int[256][];
        int[] p;

        for (int i = 0; i < 256; i++) {
            neurons[i] = p = new int[4];
            // Starts the neurons on an even grey ramp in 4-bit fixed point: neuron i gets i*16, so
            // neuron 255 starts at 4080 = 255 << 4.
            p[2] = p[1] = p[0] = (i << 12) / 256;
            freq[i] = 256;
            bias[i] = 0;
        }

    }

    /**
     * Inverts the slot numbers stored in neurons[i][3], which undoes buildIndex's reordering so
     * entry k of the map is palette slot k, written in the same byte order as the input pixel
     * triples.
     */
    public byte[] getColorMap() {
        byte[] map = new byte[3 * 256];
        int[] index = new int[256];
        for (int i = 0; i < 256; i++) {
            index[neurons[i][3]] = i;
        }
        int k = 0;
        for (int i = 0; i < 256; i++) {
            int j = index[i];
            map[k++] = (byte) (neurons[j][0]);
            map[k++] = (byte) (neurons[j][1]);
            map[k++] = (byte) (neurons[j][2]);
        }
        return map;
    }

    public void buildIndex() {
        int i, j, smallpos, smallval;
        int[] p;
        int[] q;
        int previouscol, startpos;

        previouscol = 0;
        startpos = 0;
        // Selection sort on the middle component that swaps all four values, so each neuron keeps
        // its slot number.
        for (i = 0; i < 256; i++) {
            p = neurons[i];
            smallpos = i;
            smallval = p[1];
            for (j = i + 1; j < 256; j++) {
                q = neurons[j];
                if (q[1] < smallval) {
                    smallpos = j;
                    smallval = q[1];
                }
            }
            q = neurons[smallpos];
            if (i != smallpos) {
                j = q[0];
                q[0] = p[0];
                p[0] = j;
                j = q[1];
                q[1] = p[1];
                p[1] = j;
                j = q[2];
                q[2] = p[2];
                p[2] = j;
                j = q[3];
                q[3] = p[3];
                p[3] = j;
            }

            // When the sorted middle value changes, the previous value's netIndex entry becomes
            // the midpoint of its run, and any skipped values in between point at the current
            // position.
            if (smallval != previouscol) {
                netIndex[previouscol] = (startpos + i) >> 1;
                for (j = previouscol + 1; j < smallval; j++) {
                    netIndex[j] = i;
                }
                previouscol = smallval;
                startpos = i;
            }

        }

        netIndex[previouscol] = (startpos + 255) >> 1;
        for (j = previouscol + 1; j < 256; j++) {
            netIndex[j] = 255;
        }
    }

    public void learn() {
        int i, j, b, g, r;
        int radius, rad, alpha, step, delta, samplepixels;
        byte[] p;
        int pix, lim;

        // Below 1509 bytes (503 pixels), every pixel is visited and the sampling factor is
        // ignored.
        if (this.pixelLength < 1509) {
            this.samplingFactor = 1;
        }

        alphaDecay = 30 + ((this.samplingFactor - 1) / 3);
        p = this.pixels;
        pix = 0;
        lim = this.pixelLength;
        // Each sample reads one pixel, so with 30000 bytes and factor 10 there are 1000 samples
        // and delta is 10, which gives about 100 rate and radius decays over the run.
        samplepixels = this.pixelLength / (3 * this.samplingFactor);
        delta = samplepixels / 100;
        alpha = 1024;
        radius = 2048;

        // A radius of 2048 >> 6 gives rad 32, which fills all of radPower; radPower[0] is
        // alpha*256, and at alpha 1024 that equals the 262144 divisor in alterNeighbours, a full
        // move.
        rad = radius >> 6;
        for (i = 0; i < rad; i++) {
            radPower[i] =
                    alpha * (((rad * rad - i * i) * 256) / (rad * rad));
        }

        // sampling step is a multiple of a prime the length is not divisible by
        if (this.pixelLength < 1509) {
            step = 3;
        } else if ((this.pixelLength % 499) != 0) {
            step = 3 * 499;
        } else {
            if ((this.pixelLength % 491) != 0) {
                step = 3 * 491;
            } else {
                if ((this.pixelLength % 487) != 0) {
                    step = 3 * 487;
                } else {
                    step = 3 * 503;
                }
            }
        }

        i = 0;
        while (i < samplepixels) {
            // Components are shifted into the same 4-bit fixed point as the neurons; the bytes at
            // pix, pix+1 and pix+2 are treated as b, g and r.
            b = (p[pix + 0] & 0xff) << 4;
            g = (p[pix + 1] & 0xff) << 4;
            r = (p[pix + 2] & 0xff) << 4;
            j = findBestNeuron(b, g, r);

            alterSingle(alpha, j, b, g, r);
            if (rad != 0) {
                alterNeighbours(rad, j, b, g, r); // alter neighbours
            }

            pix += step;
            if (pix >= lim) {
                pix -= this.pixelLength;
            }

            i++;
            if (delta == 0) {
                delta = 1;
            }
            if (i % delta == 0) {
                alpha -= alpha / alphaDecay;
                radius -= radius / 30;
                rad = radius >> 6;
                if (rad <= 1) {
                    rad = 0;
                }
                for (j = 0; j < rad; j++) {
                    radPower[j] =
                            alpha * (((rad * rad - j * j) * 256) / (rad * rad));
                }
            }
        }
    }

    /**
     * Searches outward from netIndex[g] in both directions over the neurons sorted by green, and
     * stops a direction once the green difference alone is no better than the best sum of absolute
     * differences; it returns the palette slot, not the position.
     */
    public int findNearest(int b, int g, int r) {
        int i, j, dist, a, bestd, best;
        int[] p;

        bestd = 1000; // larger than any possible distance
        best = -1;
        i = netIndex[g]; // start at the index of g and search both ways
        j = i - 1;

        while ((i < 256) || (j >= 0)) {
            if (i < 256) {
                p = neurons[i];
                dist = p[1] - g; // inx key
                if (dist >= bestd) {
                    i = 256; // stop iter
                } else {
                    i++;
                    if (dist < 0) {
                        dist = -dist;
                    }
                    a = p[0] - b;
                    if (a < 0) {
                        a = -a;
                    }
                    dist += a;
                    if (dist < bestd) {
                        a = p[2] - r;
                        if (a < 0) {
                            a = -a;
                        }
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                p = neurons[j];
                dist = g - p[1]; // inx key, reverse direction
                if (dist >= bestd) {
                    j = -1; // stop iter
                } else {
                    j--;
                    if (dist < 0) {
                        dist = -dist;
                    }
                    a = p[0] - b;
                    if (a < 0) {
                        a = -a;
                    }
                    dist += a;
                    if (dist < bestd) {
                        a = p[2] - r;
                        if (a < 0) {
                            a = -a;
                        }
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
        }

        return (best);
    }

    /**
     * The order matters: buildIndex needs the slot numbers written by unbiasNetwork, and
     * getColorMap needs both.
     */
    public byte[] quantize() {
        this.learn();
        this.unbiasNetwork();
        this.buildIndex();
        return this.getColorMap();
    }

    public void unbiasNetwork() {
        for (int i = 0; i < 256; i++) {
            neurons[i][0] >>= 4;
            neurons[i][1] >>= 4;
            neurons[i][2] >>= 4;
            neurons[i][3] = i; // record colour no
        }
    }

    /**
     * Moves each neuron within rad positions of the winner toward the sample by radPower[m]/262144
     * of the gap, where m is its distance; lo and hi are exclusive bounds clamped to the ends of
     * the array.
     */
    protected void alterNeighbours(int rad, int i, int b, int g, int r) {

        int j, k, lo, hi, a, m;
        int[] p;

        lo = i - rad;
        if (lo < -1) {
            lo = -1;
        }
        hi = i + rad;
        if (hi > 256) {
            hi = 256;
        }

        j = i + 1;
        k = i - 1;
        m = 1;
        while ((j < hi) || (k > lo)) {
            a = radPower[m++];
            if (j < hi) {
                p = neurons[j++];
                try {
                    p[0] -= (a * (p[0] - b)) / 262144;
                    p[1] -= (a * (p[1] - g)) / 262144;
                    p[2] -= (a * (p[2] - r)) / 262144;
                } catch (Exception e) {
                }
            }
            if (k > lo) {
                p = neurons[k--];
                try {
                    p[0] -= (a * (p[0] - b)) / 262144;
                    p[1] -= (a * (p[1] - g)) / 262144;
                    p[2] -= (a * (p[2] - r)) / 262144;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Moves the winner toward the sample by alpha/1024 of the gap: at alpha 512, a component at
     * 100 with a sample of 200 becomes 100 - 512*(-100)/1024 = 150.
     */
    protected void alterSingle(int alpha, int i, int b, int g, int r) {
        int[] n = neurons[i]; // alter hit neuron

        n[0] -= (alpha * (n[0] - b)) / 1024;
        n[1] -= (alpha * (n[1] - g)) / 1024;
        n[2] -= (alpha * (n[2] - r)) / 1024;
    }

    /**
     * Finds both the plainly nearest neuron and the nearest after its bias is subtracted, and
     * returns the biased one, so neurons that rarely win still get picked.
     */
    protected int findBestNeuron(int b, int g, int r) {
        int i, dist, a, biasDist, betaFreq;
        int bestpos, bestbiaspos, bestd, bestbiasd;
        int[] n;

        bestd = Integer.MAX_VALUE;
        bestbiasd = bestd;
        bestpos = -1;
        bestbiaspos = bestpos;

        for (i = 0; i < 256; i++) {
            n = neurons[i];
            dist = n[0] - b;
            if (dist < 0) {
                dist = -dist;
            }
            a = n[1] - g;
            if (a < 0) {
                a = -a;
            }
            dist += a;
            a = n[2] - r;
            if (a < 0) {
                a = -a;
            }
            dist += a;
            if (dist < bestd) {
                bestd = dist;
                bestpos = i;
            }
            biasDist = dist - ((bias[i]) >> 12);
            if (biasDist < bestbiasd) {
                bestbiasd = biasDist;
                bestbiaspos = i;
            }
            // Each neuron's freq loses 1/1024, and that amount is added to its bias; with freq
            // starting at 256 the shift yields 0, so this only begins once a neuron has won twelve
            // times (256 + 12*64 = 1024).
            betaFreq = (freq[i] >> 10);
            freq[i] -= betaFreq;
            bias[i] += (betaFreq << 10);
        }
        // The plain winner is charged, not the returned one: its freq rises and its bias drops,
        // which enlarges its biased distance next time.
        freq[bestpos] += 64;
        bias[bestpos] -= 65536;
        return (bestbiaspos);
    }
}
