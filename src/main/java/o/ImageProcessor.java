package o;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TreeMap;

/**
 * The marks the user sets on posts of one thread (the editor marks a post it sent: mask 1, value 1),
 * kept beside the thread's dat file as "number<>flags" lines.
 */
public final class ImageProcessor {
    private final File file;

    public ImageProcessor(File datFile) {
        this.file = new File(datFile.getPath() + ".flag");
    }

    /** Sets the bits of mask to value on each post number given. */
    public void process(int[] numbers, int mask, int value) throws IOException {
        TreeMap<Integer, Integer> flags = new TreeMap<>();
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("<>");
                if (f.length == 2) {
                    flags.put(Integer.valueOf(f[0]), Integer.valueOf(f[1]));
                }
            }
        }
        for (int number : numbers) {
            Integer old = flags.get(number);
            flags.put(number, ((old == null ? 0 : old) & ~mask) | (value & mask));
        }
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<Integer, Integer> e : flags.entrySet()) {
            sb.append(e.getKey()).append("<>").append(e.getValue()).append('\n');
        }
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
