/*
 * Picks a charset for a byte stream by pairing a fixed set of CharsetModel objects with optional
 * LanguageModel frequency profiles held at matching positions. Each constructor calls setupProbers
 * to build one model set and then reset to mark every model active, so feed sees consistent
 * arrays. feed checks the active models, streams bytes into the shared DistributionAnalyzer and,
 * once enough characters are counted, reports the model whose profile is closest to the collected
 * frequencies through onCharsetFound and sets done. Subclasses receive the result by implementing
 * onCharsetFound.
 */
package o;

public abstract class CharsetDetector {
    /**
     * Keeps its counts across feed calls; only reset clears it.
     */
    private DistributionAnalyzer analyzer = new DistributionAnalyzer();

    /**
     * Rewritten by each feed call to say whether frequency analysis ran; reset starts it as
     * hasFilters.
     */
    public boolean detected;
    public boolean done;
    public CharsetModel[] probers;
    /**
     * Sized 16 like activeIndexes; reset clears the first numProbers entries, so a model set may
     * hold at most 16 models (the largest here holds 15).
     */
    public byte[] lastBytes = new byte[16];
    /**
     * Maps each active slot 0..activeProbers-1 to a position in probers and probeFilters; reset
     * makes it the identity mapping.
     */
    public int[] activeIndexes = new int[16];
    public int activeProbers;
    private boolean hasFilters;
    /**
     * Parallel to probers: entry i is the profile for probers[i], or null when that model has
     * none; the whole array is null for sets 1, 3 and 5.
     */
    private LanguageModel[] probeFilters;
    private int numProbers;

    /**
     * isFinal lets a short last chunk still produce a result.
     */
    public final void feed(byte[] buffer, int length, boolean isFinal) {
        int filtered = 0, filteredProbersWideCharset = 0;

        for (int i = 0; i < activeProbers; i++) {
            int idx = activeIndexes[i];
            // filtered counts active models with a profile; the second counter covers active
            // models that are neither wide nor named GB18030, with or without a profile.
            if (probeFilters != null && probeFilters[idx] != null) filtered++;
            if (!probers[activeIndexes[i]].isWideCharset()&&!probers[activeIndexes[i]].getCharsetName().equals("GB18030")) filteredProbersWideCharset++;
        }

        // Needs at least two active profiles: set 4 has two and qualifies, while set 1 has none,
        // so feed does nothing there.
        detected = filtered > 1 ? true : false;

        if (detected) {
            detected = analyzer.feed(buffer, length);
            // Waits for more data unless the count exceeds threshold, or the call is final with
            // more than one character. With threshold 100: 50 characters on a non-final call
            // returns, 50 on the final call continues, and 1 character returns in both cases.
            if ((!isFinal || analyzer.charCount <= 1) && analyzer.charCount <= analyzer.threshold) return;

            // The pick runs only when the two counts match; otherwise bytes are absorbed but no
            // charset is reported.
            if (filtered == filteredProbersWideCharset) {
                analyzer.finish();

                // Picks the model whose weighted distance to the collected frequencies is smallest.
                int highestPr = -1;
                float highestPrVal = 0;
                boolean first = true;
                for(int i = 0; i < activeProbers; i++) {
                    int idx = activeIndexes[i];
                    if(probeFilters[idx]!=null ){
                        // Models named Big5 are skipped even when they have a profile.
                        if(!probers[idx].getCharsetName().equals("Big5")){
                            float[] firstFrequencies = probeFilters[activeIndexes[i]].getFirstFrequencies();
                            float firstWeight = probeFilters[activeIndexes[i]].getFirstWeight();
                            float[] secondFrequencies = probeFilters[activeIndexes[i]].getSecondFrequencies();
                            float secondWeight = probeFilters[activeIndexes[i]].getSecondWeight();
                            float prob = firstWeight * DistributionAnalyzer.distance(firstFrequencies, analyzer.firstFrequencies)
                                    + secondWeight * DistributionAnalyzer.distance(secondFrequencies, analyzer.secondFrequencies);
                            // Lower is better; first lets the first eligible model win regardless
                            // of its value, and the strict > keeps the earlier one on ties: 0.4
                            // then 0.3 picks the second, 0.3 then 0.3 keeps the first.
                            if (first || highestPrVal > prob) {
                                first = false;
                                highestPrVal = prob;
                                highestPr = i;
                            }
                        }
                    }
                }

                // Stays -1 when every profiled model is named Big5, and then nothing is reported.
                if (highestPr >= 0) {
                    // highestPr is an active slot, so it is translated through activeIndexes
                    // before indexing probers.
                    int prIdx = activeIndexes[highestPr];
                    onCharsetFound(probers[prIdx].getCharsetName());
                    done = true;
                }
            }
        }
    }

    public abstract void onCharsetFound(String charset);

    private void setupProbers(int id) {
        // Ids outside 0..5 fall back to 0, so 7 or -1 builds set 0.
        int newInt = (id < 6 && id >= 0) ? id : 0;
        // Cleared first so the sets that assign no profiles end with probeFilters null.
        probers = null;
        probeFilters = null;

        if(newInt==4) {
            probers = new CharsetModel[]{new Utf8Model(), new mgExternalSyntheticLambda2(), new Iso2022CnModel(), new mgExternalSyntheticLambda5(), new mgExternalSyntheticLambda1(), new Utf16BeModel(), new Utf16LeModel()};
            probeFilters = new LanguageModel[]{
                    null,
                    new r8lambdao0npyGH__rdI6bZIaspjpVoKIk(),
                    null,
                    new r8lambdavByMivlA2ilZpqsRP8hRCcKSSc8(),
                    null,
                    null,
                    null
            };
        }
        else if(newInt==5) {
            probers = new CharsetModel[]{new Utf8Model(), new mgExternalSyntheticLambda3(), new StatefulModel(), new mgExternalSyntheticLambda1(), new Utf16BeModel(), new Utf16LeModel()};
        }else if(newInt==3) {
            probers = new CharsetModel[]{new Utf8Model(), new DoubleByteModel(), new mgExternalSyntheticLambda6(), new Iso2022CnModel(), new EscapeModel(), new mgExternalSyntheticLambda1(), new Utf16BeModel(), new Utf16LeModel()};
        }  else if(newInt==1) {
            probers = new CharsetModel[]{new Utf8Model(), new ShiftJisModel(), new mgExternalSyntheticLambda0(), new ModeSwitchModel(), new mgExternalSyntheticLambda1(), new Utf16BeModel(), new Utf16LeModel()};
        } else if(newInt==2){
            probers = new CharsetModel[]{new Utf8Model(), new DoubleByteModel(), new mgExternalSyntheticLambda6(), new mgExternalSyntheticLambda2(), new Iso2022CnModel(), new EscapeModel(), new mgExternalSyntheticLambda5(), new mgExternalSyntheticLambda1(), new Utf16BeModel(), new Utf16LeModel()};
            probeFilters = new LanguageModel[] {null,new r8lambdaTiNdxF51ZWuVrA04VjUWlx5BUII(),null,new r8lambdao0npyGH__rdI6bZIaspjpVoKIk(),null,null,new r8lambdavByMivlA2ilZpqsRP8hRCcKSSc8(),null,null,null};
        }
        else if(newInt==0) {
            probers = new CharsetModel[]{new Utf8Model(), new ShiftJisModel(), new mgExternalSyntheticLambda0(), new ModeSwitchModel(), new mgExternalSyntheticLambda3(), new StatefulModel(), new mgExternalSyntheticLambda2(), new mgExternalSyntheticLambda5(), new DoubleByteModel(), new mgExternalSyntheticLambda6(), new Iso2022CnModel(), new EscapeModel(), new mgExternalSyntheticLambda1(), new Utf16BeModel(), new Utf16LeModel()};
            probeFilters = new LanguageModel[]{
                    null,
                    null,
                    new r8lambdarSoc8KevuC0YIlSNnAduN2EkpUg(),
                    null,
                    new r8lambdab8zj3aWh7dmYCGMRRDTAgO5g(),
                    null,
                    new r8lambdao0npyGH__rdI6bZIaspjpVoKIk(),
                    new r8lambdavByMivlA2ilZpqsRP8hRCcKSSc8(),
                    new r8lambdaTiNdxF51ZWuVrA04VjUWlx5BUII(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            };
        }

        hasFilters = probeFilters!=null?true:false;
        numProbers = probers.length;
    }

    /**
     * Must run after setupProbers because it reads numProbers and hasFilters.
     */
    private void reset() {
        detected = hasFilters;
        done = false;
        activeProbers = numProbers;

        for (int i = 0; i < activeProbers; i++) {
            lastBytes[i] = 0;
            activeIndexes[i] = i;
        }
        analyzer.reset();
    }

    /**
     * opt is not read; this always builds set 1, which has no profiles, so feed finds filtered 0
     * and never reaches the analyzer.
     */
    public CharsetDetector(int opt) {
        this.setupProbers(1);
        reset();
    }

    /**
     * Builds set 0: 15 models, five of them (positions 2, 4, 6, 7, 8) with profiles.
     */
    public CharsetDetector() {
        this.setupProbers(0);
        reset();
    }
}
