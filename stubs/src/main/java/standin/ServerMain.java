// Stand-in for the Paper server's start: loads the plug-in jar and runs the lines typed at its console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike a Paper server, which loads every jar in its plugins folder and ticks on its own clock,
 * this loads only the jar named by the first argument, sends root log records to standard output,
 * and turns each stdin line into a join, command, tick, item or inventory action until end of
 * input or stop; ticks advance only on tick lines, and a bad line prints the error and help
 * instead of stopping.
 */
public class ServerMain {
    private static final String HELP = "lines: join NAME | quit NAME | NAME /rvt ARGS | /rvt ARGS | tab NAME /rvt ARGS"
        + " | give NAME MATERIAL AMOUNT | drop NAME MATERIAL AMOUNT [DISTANCE] | click NAME SLOT | drag NAME"
        + " | gamemode NAME MODE | tick [N] | inv NAME | view NAME | stop";

    public static void main(String[] args) throws Exception {
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) root.removeHandler(handler);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLoggerName() + " " + record.getLevel() + "] " + record.getMessage());
                if (record.getThrown() != null) record.getThrown().printStackTrace(System.out);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Server server = new Server();
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, ServerMain.class.getClassLoader()), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                run(server, line);
            } catch (RuntimeException e) {
                System.out.println("can't run '" + line + "': " + e + "\n" + HELP);
            }
        }
        server.stop();
    }

    private static void run(Server server, String line) {
        String[] words = line.split(" ");
        if (line.isBlank()) return;
        if (line.startsWith("/")) {
            server.dispatchCommand(message -> System.out.println("[console] " + message), line.substring(1));
        } else if (words[0].equals("join")) {
            server.join(words[1]);
        } else if (words[0].equals("tick")) {
            for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) server.getScheduler().tick();
        } else if (words[1].startsWith("/")) {
            server.dispatchCommand(player(server, words[0]), line.substring(line.indexOf('/') + 1));
        } else {
            Player player = player(server, words[1]);
            switch (words[0]) {
                case "quit" -> server.quit(player.getName());
                case "tab" -> System.out.println(server.tabComplete(player, line.substring(line.indexOf('/') + 1)));
                case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
                case "drop" -> server.getWorld().dropItem(player.getLocation().add(words.length > 4 ? Double.parseDouble(words[4]) : 1, 0, 0),
                    new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
                case "click" -> server.getPluginManager().callEvent(
                    new InventoryClickEvent(player.getOpenInventory(), player.getInventory().getItem(Integer.parseInt(words[2]))));
                case "drag" -> server.getPluginManager().callEvent(new InventoryDragEvent(player.getOpenInventory()));
                case "gamemode" -> player.setGameMode(GameMode.valueOf(words[2]));
                case "inv" -> print(player.getInventory());
                case "view" -> print(player.getOpenInventory().getTopInventory());
                default -> throw new IllegalArgumentException("unknown line");
            }
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException("no player named " + name);
        return player;
    }

    private static void print(Inventory inventory) {
        System.out.println(PlainTextComponentSerializer.plainText().serialize(inventory.title()));
        ItemStack[] slots = inventory.getStorageContents();
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] != null) System.out.println("  " + slot + " " + slots[slot].getType() + " " + slots[slot].getAmount());
        }
    }
}
